/*
 * Lets the user review a product's images, show one of them large, delete images and add new ones
 * from the gallery or camera, then hands the edited list of URLs back to the caller. A caller
 * starts it through gotoActivity with a list of URLs and a start index. The activity appends an
 * "ss" placeholder that the grid shows as the add tile, and each edit keeps that placeholder as
 * the last element. Adding goes from a popup to the gallery or camera, then to a crop step; the
 * cropped file is compressed and uploaded on a background thread, and the URL the server returns
 * goes to the handler, which rebuilds the grid. Saving strips the placeholder and returns the list
 * with RESULT_OK.
 */
package com.lorlano.app.activity.store.goods;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.avoscloud.chat.contrib.util.PhotoUtil;
import com.baidu.panosdk.plugin.indoor.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.lorlano.PopWindow;
import com.lorlano.app.Consts;
import com.lorlano.app.R;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.adapter.store.ProductGridViewAdapter;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.utils.GetTimeFormat;
import com.lorlano.app.utils.ImageUtils;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.UploadUtil;
import com.lorlano.app.utils.permission.PermissionsUtils;
import com.lorlano.app.widgetnew.DragGridView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductPictureActivity extends BaseActivity {

    private RelativeLayout mProductPictureRll;
    private ImageView mProductBigPictureIv;
    private DragGridView mDragView;
    private ImageView mProductDeleteIv;
    /**
     * Holds the image URLs plus the trailing "ss" placeholder while the screen is open; it is
     * replaced by the list from the intent in initData.
     */
    private List<String> mUrls = new ArrayList<>();
    /**
     * Position of the image shown large; -1 means none is shown.
     */
    private int indexDig = -1;
    private LinearLayout mItemMsgLl, mItemImageLl, mItemCameraLl, mItemVideoLl;
    private TextView mCancelTv;
    private String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA
    };
    /**
     * Target file path for the camera capture and for the crop output; it must outlive the trip to
     * those external activities, which is why it is saved in onSaveInstanceState.
     */
    private String bgIvStr;
    private ProductGridViewAdapter adapter;

    /**
     * Runs on the thread that built the activity, so the upload thread can hand over a new URL
     * without touching views itself. The placeholder is taken off, the URL appended and the
     * placeholder put back, so the new image lands just before the add tile.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            removePlus(mUrls);
            mUrls.add((String) msg.obj);
            addPlus(mUrls);
            refreshHeadIcon(mUrls);
        };
    };

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_store_product_picture);
    }

    @Override
    protected void initViews() {
        mProductPictureRll = (RelativeLayout) findViewById(R.id.product_picture_rll);
        mProductBigPictureIv = (ImageView) findViewById(R.id.product_big_picture_iv);
        mProductDeleteIv = (ImageView) findViewById(R.id.product_delete_iv);
        mDragView = (DragGridView) findViewById(R.id.drag_view);
    }

    @Override
    protected void initData() {
        mUrls = (List<String>) getIntent().getSerializableExtra("urls");
        indexDig = getIntent().getIntExtra("index", -1);
        if (mUrls != null) {
            // Appends the add-tile placeholder; every later size check counts it as one extra
            // entry.
            mUrls.add("ss");
            loadImage(indexDig);
            refreshHeadIcon(mUrls);
        }

        mDragView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Index of the placeholder, which also equals the number of real images.
                int sizeTemp = mUrls.size() - 1;
                if (sizeTemp == position) {
                    // Caps the list at five real images: with five images and the placeholder the
                    // size is 6, sizeTemp is 5, and tapping the add tile only shows the limit
                    // message.
                    if (sizeTemp>=5){
                        T.showShort(getApplicationContext(),getResources().getString(R.string.msg_product_sum));
                    }else{
                        selectDialog();
                    }

                } else {
                    indexDig = position;
                    loadImage(indexDig);
                }
            }
        });
    }

    /**
     * Does nothing for a negative index, so an intent without "index" or a delete that empties the
     * list shows no large picture. Otherwise the container is sized to a square of screen width
     * before Glide loads the chosen URL.
     */
    private void loadImage(int mIndex) {
        if (mIndex >= 0) {
            int screenWidth = ScreenUtils.getScreenWidth(this);
            int height = screenWidth;
            ViewGroup.LayoutParams params = mProductPictureRll.getLayoutParams();
            params.height = height;
            params.width = screenWidth;
            mProductPictureRll.setLayoutParams(params);
            Glide.with(this).load(mUrls.get(mIndex).toString()).into(mProductBigPictureIv);
        }
    }

    @Override
    protected void initListeners() {

        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductPictureActivity.this.finish();
            }
        });
        findViewById(R.id.save_picture_rv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The placeholder must not reach the caller, so it is removed before the list is
                // put back into the result intent.
                removePlus(mUrls);
                getIntent().putExtra("urls", (Serializable) mUrls);
                setResult(RESULT_OK, getIntent());
                ProductPictureActivity.this.finish();
            }
        });
        mProductDeleteIv.setVisibility(View.GONE);
        mProductDeleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the removal, the element at the same index is the placeholder only if the
                // last real image was deleted, and then the previous image is shown instead.
                if (mUrls.size() >= 1) {
                    mUrls.remove(indexDig);
                    if (mUrls.get(indexDig).equals("ss")) {
                        loadImage(indexDig - 1);
                    } else {
                        loadImage(indexDig);
                    }
                    adapter.notifyDataSetChanged();
                    // A size below 2 means only the placeholder is left; the activity then closes
                    // without setResult, so the caller receives RESULT_CANCELED rather than an
                    // empty list.
                    if (mUrls.size() < 2) {
                        ProductPictureActivity.this.finish();
                    }
                }
            }
        });
    }

    private void selectDialog() {

        View customView = View.inflate(this, R.layout.item_goods_details_select, null);
        mItemMsgLl = (LinearLayout) customView.findViewById(R.id.item_msg_ll);
        mItemImageLl = (LinearLayout) customView.findViewById(R.id.item_image_ll);
        mItemCameraLl = (LinearLayout) customView.findViewById(R.id.item_camera_ll);
        mItemVideoLl = (LinearLayout) customView.findViewById(R.id.item_video_ll_1);
        mCancelTv = (TextView) customView.findViewById(R.id.cancel_tv);
        mItemMsgLl.setVisibility(View.GONE);
        mItemVideoLl.setVisibility(View.INVISIBLE);

        final PopWindow popWindow = new PopWindow.Builder(this)
                .setStyle(PopWindow.PopWindowStyle.PopUp).setView(customView)
                .show();
        mItemMsgLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });
        // The gallery and camera rows only get click listeners once the storage and camera
        // permissions pass; if they are refused, a toast is shown and tapping those rows does
        // nothing.
        PermissionsUtils.getInstance().chekPermissions(this, permissions, new PermissionsUtils.IPermissionsResult() {
            @Override
            public void passPermissons() {
                mItemImageLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ImageUtils.pickImage(ProductPictureActivity.this);
                        popWindow.dismiss();
                    }
                });
                mItemCameraLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A fresh file name per capture; the same path is later passed to the crop
                        // step as both input and output.
                        bgIvStr = Environment.getExternalStorageDirectory().getAbsolutePath() + "/lorlano/" + GetTimeFormat.getRandTimeString() + ".jpg";
                        ImageUtils.getImageFromCameraForBg(ProductPictureActivity.this, bgIvStr);
                        popWindow.dismiss();
                    }
                });
            }

            @Override
            public void forbitPermissons() {
                Toast.makeText(ProductPictureActivity.this, "权限授权不通过，请去应用管理中授权!", Toast.LENGTH_SHORT).show();
            }
        });
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Three results feed one chain: a gallery pick or a camera capture each start a crop, and
        // a finished crop starts the upload.
        if (resultCode == RESULT_OK) {
            if (requestCode == Consts.REQUEST_CODE_PICK_IMAGE) {
                if (data != null) {
                    Uri uri = data.getData();
                    // Makes sure the folder for the crop output exists before the crop activity
                    // writes there.
                    File fileTemp = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/lorlano/");
                    if (!fileTemp.exists()) {
                        try {
                            fileTemp.mkdirs();
                        } catch (Exception e) {
                        }
                    }
                    bgIvStr = Environment.getExternalStorageDirectory().getAbsolutePath() + "/lorlano/" + GetTimeFormat.getRandTimeString() + ".jpg";
                    ImageUtils.getCropGoodsImageForBg(this, uri, bgIvStr);
                }
            } else if (requestCode == Consts.REQUEST_CODE_CROP_IMAGE) {
                LogUtil.log("bg:" + bgIvStr);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            // The inner thread does all the work: it compresses the cropped file
                            // to a second, time-named file and uploads that one.
                            new Thread() {

                                public void run() {
                                    String urlfile = Environment.getExternalStorageDirectory()
                                            .getAbsolutePath() + "/lorlano/" + GetTimeFormat.getNewTime()
                                            + ".jpg";
                                    PhotoUtil.compressImage(bgIvStr, urlfile);
                                    File fileTemp = new File(urlfile);
                                    Map<String, File> map = new HashMap<>();
                                    map.put("file", fileTemp);
                                    // The session token goes in the query string; the file is sent
                                    // under the form field "file".
                                    String token = DataManager.getInstance().getToken();
                                    String url = "https://upload.example/server/upload/file?sid=" + token;
                                    String uploadAvatarResult = UploadUtil.postProuctFile(url, map);
                                    if (uploadAvatarResult != null) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(uploadAvatarResult);
                                            // Only a response with a "data" field counts as a
                                            // success, and its string value is taken as the new
                                            // image URL; a null response or invalid JSON adds
                                            // nothing.
                                            if (jsonObject.has("data")) {
                                                String iconUrl = jsonObject.getString("data");
                                                handler.sendMessage(handler.obtainMessage(22, iconUrl));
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

            } else if (requestCode == Consts.REQUEST_CODE_CAPTURE_CAMEIA) {
                // The captured photo is cropped in place, so the crop result again finds its file
                // at bgIvStr.
                ImageUtils.getCropGoodsImageForBg(this, ImageUtils.getUriForFile(this, new File(bgIvStr)), bgIvStr);
            }
        }
    }

    private void refreshHeadIcon(List<String> mImgs) {
         // A new adapter is built on each refresh, and the field is replaced so that the delete
         // handlers call notifyDataSetChanged on the adapter the grid is using.
         adapter = new ProductGridViewAdapter(this);
        adapter.update(mImgs);
        mDragView.setAdapter(adapter);
        adapter.setOnItemDeleteClickListener(new ProductGridViewAdapter.OnItemDeleteClickListener() {
            @Override
            public void onItemDelete(int position) {
                // Same removal rule as the large-picture delete button. Example: [a, b, ss] with
                // position 1 deleted gives [a, ss]; index 1 now holds the placeholder, so image a
                // is shown. Deleting a next gives [ss], nothing is loaded, and the activity
                // closes.
                if (mUrls.size() >= 1) {
                    mUrls.remove(position);
                    if (mUrls.get(position).equals("ss")) {
                        loadImage(position - 1);
                    } else {
                        loadImage(position);
                    }
                    adapter.notifyDataSetChanged();
                    if (mUrls.size() < 2) {
                        ProductPictureActivity.this.finish();
                    }
                }
            }
        });

    }

    /**
     * Keeps the capture or crop path if the activity is recreated while the camera or crop screen
     * is in front.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("bgIvStr", bgIvStr);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        bgIvStr = savedInstanceState.getString("bgIvStr");
    }

    private void removePlus(List<String> picList2) {
        // Assumes the placeholder is the last element, which each add and delete path keeps true.
        picList2.remove(picList2.size() - 1);// 添加图片前,去掉加号占位图
    }

    private void addPlus(List<String> picList2) {//也额外加一个占位图，使用它显示添加图标
        String tempUrl="ss";
        picList2.add(tempUrl);
    }

    /**
     * Passes the list and start index, and waits for request code 999; on RESULT_OK the returned
     * intent carries the edited list under "urls" without the placeholder.
     */
    public static void gotoActivity(Activity con, List<String> urls, int position) {
        Intent intent = new Intent(con, ProductPictureActivity.class);
        intent.putExtra("urls", (Serializable) urls);
        intent.putExtra("index", position);
        con.startActivityForResult(intent, 999);
    }

}
