/*
 * Lets the user rate and comment on a service tied to the purchase id passed in by gotoActivity,
 * attach up to nine photos, pick co-pets and a record type, then submit it. Photos live in
 * picList, whose last entry is kept as a placeholder that the grid shows as the add tile. Results
 * from the picker, camera and detail screens come back through onActivityResult and are merged in
 * front of that placeholder. postFeed uploads local photos on a worker thread, then postFeedAgain
 * builds the JSON and posts it to "/commentrd/save". Server replies arrive as onRefresh calls
 * through the UI handler registered in onCreate, and handleReturnObj closes the screen for the
 * save and delete endpoints.
 */
package com.lorlano.app.activity.yelj;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avoscloud.chat.contrib.util.PhotoUtil;
import com.lorlano.app.R;
import com.lorlano.app.activity.ChoosePetAct;
import com.lorlano.app.activity.PetCheckBloodActivity;
import com.lorlano.app.activity.PetCheckOthPartActivity;
import com.lorlano.app.activity.RecordTypeAct;
import com.lorlano.app.adapter.yelj.PhonePicAdapter;
import com.lorlano.app.bean.PetInfo;
import com.lorlano.app.bean.Photo;
import com.lorlano.app.bean.RecordListData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.noscrollview.NoScrollGridView;
import com.lorlano.app.utils.DensityUtils;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.UploadUtil;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.app.widgetnew.FlowLayout;
import com.google.gson.Gson;
import com.zhy.imageloader.LocalPicListActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ServiceCommentActivity extends Activity implements OnUIRefresh {
    private EditText ed_weight, ed_height, ed_content;
    RelativeLayout rl_time;
    Button btn_delelte;
    private TextView time_tv;
    String cameraImgPath;
    NoScrollGridView gridView;
    ImageOptions imageOptions;

    public String intindex = "0";
    ArrayList<String> picList;
    PhonePicAdapter phonePicAdapter;
    /**
     * Record type id from the type picker (request 10010); stays -1 until a type is chosen.
     */
    int typeIndex = -1;
    /**
     * Id sent by deleteRec and handed back to the caller in the "delete" result extra.
     */
    int recordId = 0;
    /**
     * Record read by the blood and other-part check buttons; the blood button shows a toast when
     * it or its blood data is null.
     */
    RecordListData recordListData;
    private RelativeLayout record_type_rl;
    private TextView type_tv;
    /**
     * Photo URLs already stored on the record; any of them no longer in picList is listed under
     * "deletephotos" by postFeedAgain.
     */
    ArrayList<String> oldRecordPicList;
    FlowLayout mFlowlayout;
    boolean isTijian = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_servicecomment);

        record_type_rl = (RelativeLayout) findViewById(R.id.record_type_rl);
        type_tv = (TextView) findViewById(R.id.type_tv);
        time_tv = (TextView) findViewById(R.id.time_tv);
        rl_time = (RelativeLayout) findViewById(R.id.ll_time);
        btn_delelte = (Button) findViewById(R.id.bt_del);
        ed_weight = (EditText) findViewById(R.id.weight_ed);
        ed_height = (EditText) findViewById(R.id.height_ed);
        ed_content = (EditText) findViewById(R.id.ed_content);
        gridView = (NoScrollGridView) findViewById(R.id.gridViewPick);

        // The list starts with only the placeholder entry, so the grid first shows just the add
        // tile.
        picList = new ArrayList<String>();
        String tempUrl = "ss";
        picList.add(tempUrl);
        phonePicAdapter = new PhonePicAdapter(getApplicationContext(), null, null, picList);
        gridView.setAdapter(phonePicAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.log(position);
                // sizeTemp is both the placeholder's position and the count of real photos, e.g. 3
                // photos plus placeholder gives size 4, so tapping position 3 opens the add flow.
                int sizeTemp = picList.size() - 1;
                if (sizeTemp == position) {
                    // Nine real photos is the cap; a list of size 10 gives sizeTemp 9 and shows
                    // the error instead of the chooser.
                    if (sizeTemp >= 9) {
                        T.showShort(getApplicationContext(), getResources().getString(R.string.msg_error_sum));
                    } else {
                        Intent intent = new Intent(getApplicationContext(), DialogActivity.class);
                        // DialogActivity returns the choice in the "dialog" extra, which
                        // handleChooseResult maps to camera or gallery.
                        startActivityForResult(intent, 500);
                    }
                } else {
                    // The copy drops the trailing placeholder, so the detail screen sees only real
                    // photos and position indexes into them directly.
                    ArrayList<String> intentList = new ArrayList<String>(picList.subList(0, picList.size() - 1));
                    ShowPicDetailActivity.gotoActivity(ServiceCommentActivity.this, intentList, position, 1);
                }
            }
        });


        record_type_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(ServiceCommentActivity.this, RecordTypeAct.class);
                // The chosen type comes back under request 10010 with "name" and "id" extras.
                startActivityForResult(intent, 10010);
            }
        });

        findViewById(R.id.header_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postFeed(view);
            }
        });
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }


        });
        // Hooks the date row to the date picker dialog.
        initCondition();
        // Registers for onRefresh callbacks, which carry server replies; onDestroy unregisters.
        Utils.registerUIHandler(this);
        findViewById(R.id.bloodRl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recordListData != null && recordListData.getBlood() != null) {
                    PetCheckBloodActivity.gotoActivity(ServiceCommentActivity.this, recordListData.getBlood(), "返利规则");
                } else {
                    T.showShort(getApplicationContext(), "暂无纪录");
                }
            }
        });
        findViewById(R.id.normalRL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the purchase id as a number via dogIdExtra, which yields 0 when the extra
                // does not parse.
                PetCheckOthPartActivity.gotoActivity(ServiceCommentActivity.this, dogIdExtra(), recordListData);
            }
        });
        findViewById(R.id.chose_pet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ChoosePetAct.gotoActivity(ServiceCommentActivity.this, 1);
            }
        });
        // The co-pet chooser row is shown only for profile role 2.
        if (DataManager.getInstance().getProfile().getRole() == 2) {
            findViewById(R.id.chose_pet).setVisibility(View.VISIBLE);
        }
        initFind();
        mFlowlayout = (FlowLayout) findViewById(R.id.flowlayout);
    }

    /**
     * Rebuilds the tag row from mCoPetList, one inflated TextView per pet with 5dp margins on
     * every side; removing the old views first keeps repeated calls from stacking tags.
     */
    private void showHisTag() {
        mFlowlayout.removeAllViews();
        for (int i = 0; i < mCoPetList.size(); i++) {
            TextView viewTemp = (TextView) getLayoutInflater().inflate(R.layout.item_doctv, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            lp.setMargins(DensityUtils.dip2px(getApplicationContext(), 5),
                    DensityUtils.dip2px(getApplicationContext(), 5),
                    DensityUtils.dip2px(getApplicationContext(), 5),
                    DensityUtils.dip2px(getApplicationContext(), 5));
            viewTemp.setLayoutParams(lp);
            viewTemp.setText(mCoPetList.get(i).getName());
            mFlowlayout.addView(viewTemp);
        }
    }

    /**
     * Looks up the avatar view and builds the circular image options used when binding the first
     * co-pet's avatar.
     */
    private void initFind() {
        petPicView = (ImageView) findViewById(R.id.pet_iv);
        imageOptions = new ImageOptions.Builder()
                .setCircular(true).build();
    }

    /**
     * Parses a JSON string into a map with Gson, logs the values under keys "33", "3" and "10"
     * when present, and returns the map.
     */
    private HashMap<String, Object> toHashMap(String object) {
        Gson gson = new Gson();
        HashMap<String, Object> map = new HashMap<String, Object>();
        HashMap<String, Object> map1 = gson.fromJson(object, map.getClass());
        if (map1.containsKey("33")) {
            if (object instanceof String) {

            }
            LogUtil.log(map1.get("33").toString());
        }
        if (map1.containsKey("3")) {
            LogUtil.log(map1.get("3").toString());
        }
        if (map1.containsKey("10")) {
            LogUtil.log(map1.get("10").toString());
        }
        return map1;
    }


    /**
     * Only the placeholder present (size below 2) means nothing to upload, so the comment is
     * posted directly with a null list and no "addphotos" key is sent.
     */
    protected void postFeed(final View viewBtn) {

        if (picList.size() < 2) {
            postFeedAgain(viewBtn, null);
        } else {
            MyUtils.showWaitDialog(this);

            String token = DataManager.getInstance().getToken();
            final String url = "https://api.example/server/upload/files/record?sid=" + token;

            final Map<String, File> map = new HashMap<String, File>();
            // The button stays disabled during the upload; the failure paths hand it to
            // MyUtils.uploadFailed.
            viewBtn.setClickable(false);
            new Thread(new Runnable() {

                @Override
                public void run() {
                    final ArrayList<String> photoListReturn = new ArrayList<String>();
                    // Loops to size - 1 so the placeholder is never uploaded.
                    for (int i = 0; i < picList.size() - 1; i++) {
                        // Entries containing "http" are already on the server and are skipped;
                        // only local paths are compressed and sent.
                        if (!picList.get(i).contains("http")) {
                            // Files are named by list index, e.g. the photo at index 2 becomes
                            // 2.jpg, so names are unique within one upload and the map keys do not
                            // collide.
                            String urlfile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/lorlano/" + i + ".jpg";
                            PhotoUtil.compressImage(picList.get(i), urlfile);
                            File fileTemp = new File(urlfile);
                            map.put(fileTemp.getName(), fileTemp);
                        }

                    }
                    try {
                        // Blocking network call, which is why this runs off the UI thread.
                        String uploadAvatarResult = UploadUtil.postFile(url, map);
                        LogUtil.log(uploadAvatarResult);
                        if (uploadAvatarResult != null) {

                            try {
                                JSONObject jsonObject = new JSONObject(uploadAvatarResult);
                                // Each element of "data" is expected to be an object with a
                                // "photo" URL; these URLs become the "addphotos" entries.
                                if (jsonObject.has("data")) {
                                    JSONArray avatarJsonArray = jsonObject.getJSONArray("data");
                                    for (int i = 0; i < avatarJsonArray.length(); i++) {
                                        JSONObject jsonObjectTemp = (JSONObject) avatarJsonArray.get(i);
                                        String avatarUrl = jsonObjectTemp.getString("photo");
                                        photoListReturn.add(avatarUrl);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            postFeedAgain(viewBtn, photoListReturn);
                        } else {
                            MyUtils.uploadFailed(ServiceCommentActivity.this, viewBtn);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception from the upload, including one thrown while posting, is
                        // reported through uploadFailed with the button.
                        MyUtils.uploadFailed(ServiceCommentActivity.this, viewBtn);
                    }
                }
            }).start();
        }
    }

    /**
     * Builds the save payload from the rating bar, the comment text, the launch extras and the
     * photo lists, then posts it; the reply comes back through onRefresh with apiName
     * "/commentrd/save".
     */
    protected void postFeedAgain(final View v, final ArrayList<String> photoListReturn) {

        JSONArray addPicList = new JSONArray();
        JSONArray plusPicList = new JSONArray();
        JSONObject jsObj = new JSONObject();

        RatingBar ratingBar = (RatingBar) findViewById(R.id.ratingbar);
        try {
            // "buyid" is sent as the raw string extra, while "companyid" falls back to 0 when no
            // "compid" extra was given.
            jsObj.put("buyid", getIntent().getStringExtra("dogId"));
            jsObj.put("value", ratingBar.getRating());
            jsObj.put("companyid", getIntent().getIntExtra("compid", 0));
            jsObj.put("content", ed_content.getText().toString().trim());

            if (photoListReturn != null) {
                for (int i = 0; i < photoListReturn.size(); i++) {
                    JSONObject phoObjTemp = new JSONObject();
                    phoObjTemp.put("photo", photoListReturn.get(i));
                    addPicList.put(phoObjTemp);
                }
                jsObj.put("addphotos", addPicList);
            }

            // An old photo is marked for deletion only when the scan reaches the last picList
            // index without a match, e.g. old [a, b] against picList [a, placeholder] marks only
            // b.
            if (oldRecordPicList != null) {
                for (int i = 0; i < oldRecordPicList.size(); i++) {
                    for (int j = 0; j < picList.size(); j++) {
                        if (oldRecordPicList.get(i).equals(picList.get(j))) {
                            break;
                        } else {
                            if (j == picList.size() - 1) {
                                JSONObject phoObjTemp = new JSONObject();
                                phoObjTemp.put("photo", oldRecordPicList.get(i));
                                // The picid is taken from recordListData's photos at the same
                                // index i, so the two lists must be in the same order.
                                phoObjTemp.put("picid", recordListData.getPhotos().get(i).getPicid());
                                plusPicList.put(phoObjTemp);

                            }
                        }
                    }
                }
                jsObj.put("deletephotos", plusPicList);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        MyUtils.postToServer(ServiceCommentActivity.this, jsObj, null, "/commentrd/save");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press event opens the confirm dialog; repeat events from a held key
        // are ignored so the dialog opens once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            dialogIsQuit();
        }
        // The superclass handler is not called for any key, so the confirm dialog's positive
        // button is the path that closes the screen.
        return false;
    }

    /**
     * Confirming finishes the screen without saving anything that was entered.
     */
    protected void dialogIsQuit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.msg_quitedit_ornot));
        builder.setTitle("宠信");
        builder.setPositiveButton("确认",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    @Override
    protected void onDestroy() {
        Utils.unRegisterUIHandler(this);
        super.onDestroy();
    }

    /**
     * Confirming sends the delete request through deleteRec.
     */
    protected void dialogSys() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ServiceCommentActivity.this);
        builder.setMessage("是否确定要删除此记录？");
        builder.setTitle("宠信");
        builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteRec();
                    }
                });
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Posts the record id to "/record/delete"; on reply, handleReturnObj returns the id to the
     * caller and finishes.
     */
    private void deleteRec() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("recordid", recordId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/record/delete");
    }


    /**
     * Opens on today's date and caps the picker at today, so no future date can be chosen.
     */
    private void showBirthDialog() {

        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        Date mydate = new Date(); // 获取当前日期Date对象
        calendar.setTime(mydate);
        DateListener dateListener = new DateListener();
        DatePickerDialog dialog = new DatePickerDialog(this, dateListener,// 绑定监听器
                calendar.get(Calendar.YEAR),// 初始化显示日期：年
                calendar.get(Calendar.MONTH),// 初始化显示日期：月
                calendar.get(Calendar.DAY_OF_MONTH)// 初始化显示日期：日
        );
        dialog.show();
        DatePicker dataPicker = dialog.getDatePicker();
        dataPicker.setMaxDate(mydate.getTime());
    }

    private class DateListener implements
            DatePickerDialog.OnDateSetListener {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // monthOfYear is zero-based, hence the +1, e.g. 0 shows as 1; month and day are not
            // zero-padded.
            time_tv.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
        }
    }

    private void initCondition() {


        rl_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBirthDialog();
            }
        });

    }

    private void doDelete() {
        dialogSys();
    }


    /**
     * Type 0 swaps the photo section for the check section; any other value shows photos and hides
     * checks.
     */
    void showType(int typeInt) {
        if (typeInt == 0) {
            findViewById(R.id.picLL).setVisibility(View.GONE);
            findViewById(R.id.checkLL).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.picLL).setVisibility(View.VISIBLE);
            findViewById(R.id.checkLL).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 500:
                    int resultInt = data.getIntExtra("dialog", 0);
                    handleChooseResult(resultInt);
                    break;

                case 510:
                    ArrayList<String> resultList = data.getStringArrayListExtra("localPic");
                    handlePicList(resultList);
                    break;

                case 520://相机
                    ArrayList<String> camerList = new ArrayList<String>();
                    // cameraImgPath was set by openCamera before launch and is restored by
                    // onRestoreInstanceState if the activity was recreated meanwhile.
                    camerList.add(cameraImgPath);
                    handlePicList(camerList);
                    break;
                case 530://local pic detail
                    ArrayList<String> photoListTemp = data.getStringArrayListExtra("picSum");
                    chagePicList(photoListTemp);
                    break;
                case 540://co-pet
                    List<PetInfo> petInfoTemp = (List<PetInfo>) data.getSerializableExtra("petInfo");
                    // The label shows the first co-pet's name with a suffix, and its avatar is
                    // bound as a circle.
                    if (petInfoTemp.size() > 0) {

                        ((TextView) findViewById(R.id.activity_publish_publish_tag_attr)).setText((petInfoTemp.get(0).getName() + "等"));
                        x.image().bind(petPicView, petInfoTemp.get(0).getAvatar(), imageOptions);
                        petPicView.setVisibility(View.VISIBLE);
                    }
                    mCoPetList = petInfoTemp;
                    // The pet whose id equals the current purchase id is removed from the co-pet
                    // list before the tags are drawn.
                    int dogidTmp = dogIdExtra();
                    for (int i = 0; i < mCoPetList.size(); i++) {
                        if (mCoPetList.get(i).getPetid() == dogidTmp) {
                            mCoPetList.remove(i);
                        }
                    }
                    showHisTag();
                    break;
                case 10010://record type
                    String recNameTmp = data.getStringExtra("name");
                    type_tv.setText(recNameTmp);
                    typeIndex = data.getIntExtra("id", -1);
                    // Choosing the type with this fixed name shows the check section; every other
                    // type shows the photo section.
                    if (recNameTmp.equals("体检")) {
                        LogUtil.log("dd");
                        showType(0);
                    } else {
                        showType(1);
                    }
                    break;
            }
        }
    }

    /**
     * Replaces every photo with the detail screen's list, then re-adds the placeholder so it stays
     * last.
     */
    private void chagePicList(ArrayList<String> photoListTemp) {
        picList.clear();
        picList.addAll(photoListTemp);
        addPlus(picList);
        phonePicAdapter.notifyDataSetChanged();
    }

    /**
     * Drops the placeholder, appends the new photos, then re-adds it, so the add tile stays at the
     * end.
     */
    private void handlePicList(ArrayList<String> resultList) {
        removePlus(picList);
        picList.addAll(resultList);
        addPlus(picList);
        phonePicAdapter.notifyDataSetChanged();
    }

    private void addPlus(ArrayList<String> list) {
        String tempUrl = "ss";
        list.add(tempUrl);
    }

    private void removePlus(ArrayList<String> list) {
        list.remove(list.size() - 1);
    }

    private void handleChooseResult(int resultInt) {
        switch (resultInt) {
            case 1:
                openCamera();
                break;
            case 2:
                // Remaining slots are 9 minus real photos, e.g. 3 photos gives size 4 and allows 6
                // more picks.
                LocalPicListActivity.gotoActivity(this, 9 - picList.size() + 1);
                break;
        }
    }

    /**
     * The camera app can cause this activity to be recreated; saving the path lets the 520 result
     * still find the photo.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraImgPath", cameraImgPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        cameraImgPath = savedInstanceState.getString("cameraImgPath");
    }

    private void openCamera() {
        // A timestamp name keeps each shot from overwriting an earlier one; mkdirs makes sure the
        // lorlano folder exists first.
        cameraImgPath = Environment.getExternalStorageDirectory() + "/lorlano/" + System.currentTimeMillis() + ".jpg";
        File file = new File(cameraImgPath);
        if (!file.exists()) {
            File dir = file.getParentFile(); // 确保上一级目录存在
            dir.mkdirs();
        }
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 520);
    }

    // gotoActivity puts "dogId" as a String (the buy id). An id that is not a number names no pet (0).
    private int dogIdExtra() {
        // A missing extra also lands in the catch, since parsing null throws
        // NumberFormatException, so it yields 0 too.
        try {
            return Integer.parseInt(getIntent().getStringExtra("dogId"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Starts the screen for request 10012; on delete the caller gets RESULT_OK with the record id
     * in "delete".
     */
    public static void gotoActivity(Activity con, String dogId, int compid) {
        Intent intent = new Intent(con, ServiceCommentActivity.class);
        intent.putExtra("dogId", dogId);
        intent.putExtra("compid", compid);
        con.startActivityForResult(intent, 10012);
    }

    ImageView petPicView;
    /**
     * Starts empty so showHisTag draws no tags until co-pets are chosen.
     */
    private List<PetInfo> mCoPetList = new ArrayList<>();

    @Override
    public void onRefresh(Object obj) {
        if (null != obj && (obj instanceof Message)) {
            Message msg = (Message) obj;
            switch (msg.what) {
                case 0:
                    if (null != msg.obj && (msg.obj instanceof Bundle)) {
                        handleReturnObj((Bundle) msg.obj);
                    }
                    break;
            }
        }
    }

    /**
     * Dispatches on the "apiName" in the reply; names other than the save and delete endpoints are
     * ignored.
     */
    void handleReturnObj(Bundle bundleTemp) {
        String apiName = bundleTemp.getString("apiName");
        bundleTemp.getString("apiContent");

        // A successful save shows a thank-you toast and closes the screen.
        if (apiName.equals("/commentrd/save")) {
            T.showShort(getApplicationContext(), "提交成功，感谢您的评论");
            finish();
        } else if (apiName.equals("/record/delete")) {
            Intent intentTemp = new Intent();
            intentTemp.putExtra("delete", recordId);
            setResult(RESULT_OK, intentTemp);
            finish();
        }
    }


}
