/*
 * Lets the user edit a product description as an ordered list of text and image blocks, then
 * returns it as HTML to the activity that started it. Incoming HTML is split into `<p>`
 * paragraphs, each becoming a type 100 (image) or type 200 (text) `ProuctDetailsInfo` in
 * `prouctList`, which the adapter displays and the user can reorder, delete or extend. New images
 * come from the gallery or camera, are compressed and uploaded on background threads, and the
 * returned URL is inserted through `handler` at the slot recorded in `iIndex`. Saving rebuilds
 * `<p>` markup from the list and finishes with `RESULT_OK`.
 */
package com.lorlano.app.activity.store.goods;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.avoscloud.chat.contrib.util.PhotoUtil;
import com.lorlano.PopWindow;
import com.lorlano.app.R;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.adapter.store.ProuctRecycleAdapter;
import com.lorlano.app.data.ProuctDetailsInfo;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.infc.helper.SimpleItemTouchHelperCallback;
import com.lorlano.app.utils.CollectionsUtil;
import com.lorlano.app.utils.GetTimeFormat;
import com.lorlano.app.utils.ImageUtils;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.UploadUtil;
import com.lorlano.app.utils.permission.PermissionsUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class GoodsDetailsActivity extends BaseActivity {

    private ImageView                  mAddDetailsIv;
    private RelativeLayout             mAddDetailsRll, mAddRecycRll;
    private RecyclerView               recyclerView;
    private LinearLayoutManager        linearLayoutManager;
    private TextView                   mRankingsTv;
    private ProuctDetailsInfo          prouctInfo;
    private List<ProuctDetailsInfo>    prouctList;
    private ProuctRecycleAdapter       adapter;
    private ItemTouchHelper            mItemTouchHelper;

    /**
     * Insertion anchor shared between `selectDialog` and the asynchronous upload result: -1 means
     * append, otherwise new items go at `iIndex + 1`. Opening the dialog again before an upload
     * finishes moves where that upload lands.
     */
    private int                        iIndex = -1;
    private LinearLayout               mItemMsgLl, mItemImageLl, mItemCameraLl;
    private TextView                   mCancelTv;
    private Bitmap                     bitmap = null;
    /**
     * HTML passed in under the "details" extra; stays null when the caller passed none, which
     * skips parsing and leaves the list empty.
     */
    private String                     details = null;
    private                            String iconUrl;
    /**
     * Local file path of the image to upload: the gallery file's path or the camera output path.
     * It is kept across activity recreation by `onSaveInstanceState`.
     */
    private                            String bgIvStr;

    /**
     * Checked together before the gallery and camera rows of the add dialog get their click
     * handlers.
     */
    private String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_goods_add_details);
    }

    @Override
    protected void initViews() {
        details = getIntent().getStringExtra("details");
        mRankingsTv      = (TextView) findViewById(R.id.rankings_tv);
        mAddDetailsRll   = (RelativeLayout) findViewById(R.id.add_details_rll_1);
        mAddDetailsIv    = (ImageView) findViewById(R.id.add_details_iv);
        mAddRecycRll     = (RelativeLayout) findViewById(R.id.add_recyc_rll);
        recyclerView     = (RecyclerView) findViewById(R.id.recyclerView);

    }

    @Override
    protected void initData() {
        prouctList = new ArrayList<>();
        adapter = new ProuctRecycleAdapter(GoodsDetailsActivity.this);
        linearLayoutManager = new LinearLayoutManager(GoodsDetailsActivity.this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        //实现recycleView拖拽
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter);
        // Dragging is delegated to the callback, which is given the adapter; this activity does
        // not see drag events.
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);

        if (details != null){
            initAddData();
        }
        // An empty list shows the large "add" placeholder; any content shows the list container
        // instead.
        if (prouctList.size() > 0){
            mAddDetailsRll.setVisibility(View.GONE);
            mAddRecycRll.setVisibility(View.VISIBLE);
        }else{
            mAddDetailsRll.setVisibility(View.VISIBLE);
            mAddRecycRll.setVisibility(View.GONE);
        }

        adapter.setOnItemMoveClickListener(new ProuctRecycleAdapter.OnItemMoveClickListener() {
            @Override
            public void onItemMoveLister(int position) {
                // Moves the row up one place by swapping it with the row before it, so callers
                // must pass a position of at least 1. For example, position 2 swaps indices 2 and
                // 1 in `prouctList`.
                adapter.notifyItemMoved(position, position - 1);
                CollectionsUtil.swap1(prouctList, position, position - 1);
                adapter.notifyDataSetChanged();
            }
        });

        adapter.setOnItemAddClickListener(new ProuctRecycleAdapter.OnItemAddClickListener() {
            @Override
            public void onItemAddLister(int position) {
                // The row's position becomes the anchor, so the new block is inserted directly
                // below the tapped row.
                selectDialog(position);
            }
        });

        adapter.setOnAddMsgClickListener(new ProuctRecycleAdapter.OnAddMsgClickListener() {
            @Override
            public void onAddMsgLister() {
                selectDialog(-1);
            }
        });

        adapter.setOnItemDeleteClickListener(new ProuctRecycleAdapter.OnItemDeleteClickListener() {
            @Override
            public void onItemDelete(ProuctRecycleAdapter.TextViewHolder holder) {
                // 先从List中删除位置Data数据，
                int i = holder.getAdapterPosition();
                // The adapter position can lag behind the list. When it is out of range, nothing
                // is removed and the whole list is redrawn.
                if(i < prouctList.size()){
                    prouctList.remove(i);
                    // 然后再采用这两个方法来刷新删除之后的RecyclerView的显示，这样就会看到删除动画的效果，不然会没有动画
                    adapter.notifyItemRemoved(i);
                }else{
                    adapter.notifyDataSetChanged();
                }
                // Rows after the deleted one shift up by one, so they are rebound with their new
                // positions. For example, deleting index 1 from five items leaves four, and rows 1
                // to 3 are refreshed (count 3).
                if (i != prouctList.size()){
                    adapter.notifyItemRangeChanged(i,(prouctList.size()-i));
                }
                // Deleting the last block switches back to the empty placeholder.
                if (prouctList.size() < 1){
                    mAddDetailsRll.setVisibility(View.VISIBLE);
                    mAddRecycRll.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Turns the `details` HTML into list items. A paragraph whose inner HTML mentions "img" keeps
     * its raw markup; any other paragraph keeps only its text. Each entry is then classified by
     * whether it contains "http".
     */
    private void initAddData() {
        Document document = Jsoup.parse(details);
        StringBuffer buffer = new StringBuffer();
        List<String> hDataList =new ArrayList<>();
        if (document.html().toString().contains("p")){
            Elements attr1 = document.getElementsByTag("p");
            for (Element element : attr1) {
                if (element.html().toString().contains("img")) {
                    String hData = new String(element.html().toString());
                    hDataList.add(hData);
                }else{
                    String hData = new String(element.text().toString());
                    hDataList.add(hData);
                }
            }
        }
        for(int i=0;i<hDataList.size();i++){
            buffer.append(hDataList.get(i).toString()+"\n");
            String parserStr = hDataList.get(i).toString();
            ProuctDetailsInfo prouctInfo1 = new ProuctDetailsInfo();
            // Any entry containing "http" counts as an image (type 100), even a text paragraph
            // that merely quotes a link. Everything else becomes editable text (type 200).
            if (parserStr.contains("http")) {
                prouctInfo1.setImageData(parserStr);
                prouctInfo1.setType(100);
            } else {
                prouctInfo1.setEditData(parserStr);
                prouctInfo1.setType(200);
            }
            prouctList.add(prouctInfo1);
        }
        // Passing -1 tells the adapter the data was appended rather than inserted after a row.
        adapter.addData(prouctList, linearLayoutManager, -1);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRankingsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                printData();

            }
        });

        mAddDetailsIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog(-1);
            }
        });
    }

    StringBuffer tringBuffer = new StringBuffer();
    /**
     * Serialises `prouctList` back to HTML in list order, one `<p>` per item, and returns it to
     * the caller.
     */
    private void printData() {
        // 重新拼接，避免上次未完成的内容重复
        tringBuffer.setLength(0);
        for (int i=0;i<prouctList.size();i++) {
            // Every item is checked through `getImageData`, whatever its type, so any item without
            // that value stops the save. A toast names its 1-based position and nothing is
            // returned.
            if (prouctList.get(i).getImageData() == null) {
                T.showShort(GoodsDetailsActivity.this, "第" + (i + 1) + "没有获取到数据");
                return;
            }
            if (prouctList.get(i).getImageData().contains("http")){
                // Values that already hold an `<img src=` tag, such as paragraphs parsed from
                // incoming HTML, are wrapped as they are. A bare URL from an upload gets its own
                // `img` tag.
                if(prouctList.get(i).getImageData().contains("<img src=")){
                    tringBuffer.append("<p>"+prouctList.get(i).getImageData()+"</p>");
                }else{
                    tringBuffer.append("<p><img src='"+prouctList.get(i).getImageData()+"'></p>");
                }
            }else{
                tringBuffer.append("<p>"+prouctList.get(i).getImageData()+"</p>");
            }
        }
        // The result travels back on this activity's own launch intent, under the same "details"
        // key `gotoActivity` used to pass the input.
        getIntent().putExtra("details", tringBuffer.toString());
        setResult(RESULT_OK, getIntent());
        finish();
    }

    /**
     * Shows the pop-up for adding a text block, a gallery image or a camera photo. The text option
     * inserts immediately; the image options add their item later, when the upload completes.
     */
    private void selectDialog(final int position) {
        iIndex = position;
        View customView = View.inflate(this, R.layout.item_goods_details_select, null);
        mItemMsgLl    = (LinearLayout) customView.findViewById(R.id.item_msg_ll);
        mItemImageLl  = (LinearLayout) customView.findViewById(R.id.item_image_ll);
        mItemCameraLl = (LinearLayout) customView.findViewById(R.id.item_camera_ll);
        mCancelTv     = (TextView) customView.findViewById(R.id.cancel_tv);

        final PopWindow popWindow = new PopWindow.Builder(this).setStyle(PopWindow.PopWindowStyle.PopUp)
                .setView(customView).show();

        mItemMsgLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAddDetailsRll.setVisibility(View.GONE);
                mAddRecycRll.setVisibility(View.VISIBLE);
                prouctInfo = new ProuctDetailsInfo();
                prouctInfo.setType(200);
                // -1 appends to the end. Otherwise the block goes right after the given row; for
                // example, position 0 inserts at index 1.
                if (position == -1){
                    prouctList.add(prouctInfo);
                    adapter.addData(prouctList, linearLayoutManager, position);
                }else{
                    prouctList.add(position + 1, prouctInfo);
                    adapter.addData(prouctList, linearLayoutManager, position);
                }
                popWindow.dismiss();
            }
        });
        // The gallery and camera rows only get click handlers once all three permissions pass. If
        // they are refused, those rows stay inert and only a toast is shown.
        PermissionsUtils.getInstance().chekPermissions(this, permissions, new PermissionsUtils.IPermissionsResult() {
            @Override
            public void passPermissons() {
                mItemImageLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickImageFromAlbum();
                        popWindow.dismiss();
                    }
                });

                mItemCameraLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCamera();
                        popWindow.dismiss();
                    }
                });
            }

            @Override
            public void forbitPermissons() {
                Toast.makeText(GoodsDetailsActivity.this, "权限授权不通过，请去应用管理中授权!", Toast.LENGTH_SHORT).show();
            }
        });

        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 510 is the gallery pick from `pickImageFromAlbum`; 520 is the camera capture
        // from `openCamera`.
        if (resultCode == RESULT_OK) {
            if (requestCode == 510) {
                //相册
                if (data != null) {
                    Uri uri = data.getData();
                    //获取到bitmap
                    try {
                        // Decodes the picked image into the `bitmap` field. A missing stream is
                        // only logged, and the upload below still runs from the file path.
                        bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    try {
                        // Resolves the content URI to a file path for compression. If that fails,
                        // the method returns and no block is added.
                        bgIvStr = uploadImageInWeb(uri, GoodsDetailsActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    // The camera branch reaches `addConvertView` without reading `data`, relying
                    // on the `bgIvStr` path set before the camera was launched.
                    addConvertView();
                }
            } else if (requestCode == 520) {
                //拍照
                addConvertView();
            }
        }
    }

    /**
     * Switches to the list view, then compresses and uploads the image at `bgIvStr` off the main
     * thread. The item is delivered to `handler` only when the server reply has a "data" field.
     */
    private void addConvertView() {
        mAddDetailsRll.setVisibility(View.GONE);
        mAddRecycRll.setVisibility(View.VISIBLE);
        final ProuctDetailsInfo prouctInfo = new ProuctDetailsInfo();
        prouctInfo.setType(100);
        // The network upload runs on a worker thread, because it cannot run on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    new Thread() {
                        @Override
                        public void run() {
                            // The compressed copy is written under a "lorlano" folder in external
                            // storage, with a name from the current time, so successive uploads
                            // get separate files.
                            String urlfile = Environment.getExternalStorageDirectory().getAbsolutePath()
                                    +"/lorlano/"+ GetTimeFormat.getNewTime() +".jpg";
                            PhotoUtil.compressImage(bgIvStr, urlfile);
                            Bitmap  bitmap = BitmapFactory.decodeFile(urlfile);
                            File fileTemp = new File(urlfile);
                            Map<String, File> map = new HashMap<String, File>();
                            map.put("file", fileTemp);
                            String token = DataManager.getInstance().getToken();
                            String url = "https://upload.example/server/upload/file?sid="+token;
                            // The session token from `DataManager` is sent as the sid query
                            // parameter of the upload request.
                            String uploadAvatarResult = UploadUtil.postProuctFile(url, map);

                            // A null reply, a reply without "data", or JSON that fails to parse
                            // all end here silently, so the user sees no new block.
                            if (uploadAvatarResult != null) {
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = new JSONObject(uploadAvatarResult);
                                    if (jsonObject.has("data")) {
                                        iconUrl = jsonObject.getString("data");
                                        prouctInfo.setImageData(iconUrl);
                                        prouctInfo.setBitmap(bitmap);
                                        // Hands the finished item to the main thread, because
                                        // `prouctList` and the adapter may only be changed there.
                                        handler.sendMessage(handler.obtainMessage(22,prouctInfo));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Created while the activity is constructed on the main thread, so messages are handled on
     * that thread. It does not check the message code and treats every `obj` as a finished image
     * item.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            ProuctDetailsInfo ob = (ProuctDetailsInfo) msg.obj;
            // Uses the `iIndex` that is current when the message arrives, not the one current when
            // the upload started.
            if (iIndex == -1){
                prouctList.add(ob);
                adapter.addData(prouctList, linearLayoutManager, -1);
            }else{
                prouctList.add(iIndex + 1, ob);
                adapter.addData(prouctList, linearLayoutManager, iIndex);
            }
        }
    };

    /**
     * 从相册选择图片
     */
    public void pickImageFromAlbum() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI); //调用android的图库
        // The picked image's URI comes back in `onActivityResult` under request code 510.
        startActivityForResult(intent, 510);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app can cause this activity to be destroyed. Saving the path lets the 520
        // result find the photo after recreation.
        outState.putString("bgIvStr", bgIvStr);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        bgIvStr = savedInstanceState.getString("bgIvStr");
    }

    /**
     * 拍照
     */
    private void openCamera() {
        // The output path is chosen here and stored in `bgIvStr` before launch, because the camera
        // result carries no data to read it from.
        bgIvStr = Environment.getExternalStorageDirectory()
                + "/lorlano/" + System.currentTimeMillis() + ".jpg";
        File vFile = new File(bgIvStr);
        // Creates the parent folder when the file does not exist yet, so the camera has somewhere
        // to write.
        if (!vFile.exists()) {
            File vDirPath = vFile.getParentFile();
            vDirPath.mkdirs();
        }
        Uri.fromFile(vFile);
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The camera writes the full-size photo to the URI built from `vFile` by
        // `ImageUtils.getUriForFile`.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, ImageUtils.getUriForFile(GoodsDetailsActivity.this, vFile));
        startActivityForResult(intent, 520);

    }

    /**
     * Uploads nothing: it queries the media store for the URI's `DATA` column and returns the file
     * path in the first row. A missing column or an empty result makes it throw, which the caller
     * catches.
     */
    public static String uploadImageInWeb(Uri uri, Activity context)throws Exception {
        String[] proj = { MediaStore.Images.Media.DATA };
        @SuppressWarnings("deprecation")
        Cursor actualimagecursor = context.managedQuery(uri, proj, null, null,null);
        int actual_image_column_index = actualimagecursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        actualimagecursor.moveToFirst();
        String img_path = actualimagecursor.getString(actual_image_column_index);
        return img_path;
    }

    /**
     * Entry point for other screens. The edited HTML comes back to the caller's `onActivityResult`
     * under request code 1002, with the result code `RESULT_OK` set by `printData`.
     */
    public static void gotoActivity(Activity con, String details){
        Intent intent = new Intent(con, GoodsDetailsActivity.class);
        intent.putExtra("details", details);
        con.startActivityForResult(intent, 1002);
    }
}
