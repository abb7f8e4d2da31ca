/*
 * Screen for creating, editing, viewing or deleting one pet record, with a date, type, weight,
 * height, remark and photos. Intent extras decide the mode: without "recordListData" it starts a
 * new record, with it the fields are prefilled, and "fromWh" also makes it read-only. Type, photos
 * and camera shots come back through onActivityResult and are collected in picList, which backs
 * the photo grid. Saves and deletes are JSON posts through MyUtils.postToServer. The replies
 * arrive on onRefresh, registered in onCreate and unregistered in onDestroy, and handleReturnObj
 * hands the result to the caller and closes the screen.
 */
package com.lorlano.app.activity;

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
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avoscloud.chat.contrib.util.PhotoUtil;
import com.lorlano.app.R;
import com.lorlano.app.activity.yelj.ShowPicDetailActivity;
import com.lorlano.app.adapter.yelj.PhonePicAdapter;
import com.lorlano.app.bean.Photo;
import com.lorlano.app.bean.RecordListData;
import com.lorlano.app.bean.yelj.FetchRecordSingleResult;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.noscrollview.NoScrollGridView;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.UploadUtil;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;
import com.zhy.imageloader.LocalPicListActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 宠物记录页面
 */
public class RecordOthersActivity extends Activity implements OnUIRefresh {

    /**
     * Holds the record date as text and is sent as "recordtime" exactly as shown, so its format
     * depends on whether it was filled from today, the record or the date picker.
     */
    private TextView time_tv;
    private RelativeLayout record_type_rl;
    private TextView type_tv;
    RelativeLayout rl_time;
    private EditText ed_weight;
    private EditText ed_height;
    private EditText ed_content;
    public String intindex = "0";
    Button btn_delelte;
    NoScrollGridView gridView;
    /**
     * File the camera writes into; it is kept in the instance state because the camera result
     * (request 520) carries no path of its own.
     */
    String cameraImgPath;
    /**
     * Photos shown in the grid and uploaded on save: local file paths, server photo names, and the
     * "ss" placeholder that addPlus appends.
     */
    ArrayList<String> picList;
    /**
     * Photo names of the record as opened for editing, in the same order as
     * recordListData.getPhotos(); postFeedAgain relies on that order to find each photo's picid.
     */
    ArrayList<String> oldRecordPicList;
    PhonePicAdapter phonePicAdapter;
    RecordListData recordListData;
    /**
     * -1 means no record type is chosen yet, which blocks both save paths.
     */
    int typeIndex = -1;
    /**
     * 0 marks a new record; any other value comes from the record being edited and is sent as
     * "recordid" so the server updates it.
     */
    int recordId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_record_other);

        record_type_rl = (RelativeLayout) findViewById(R.id.record_type_rl);
        type_tv = (TextView) findViewById(R.id.type_tv);
        time_tv = (TextView) findViewById(R.id.time_tv);
        rl_time = (RelativeLayout) findViewById(R.id.ll_time);

        btn_delelte = (Button) findViewById(R.id.bt_del);
        ed_weight = (EditText) findViewById(R.id.weight_ed);
        ed_height = (EditText) findViewById(R.id.height_ed);
        ed_content = (EditText) findViewById(R.id.ed_content);
        gridView = (NoScrollGridView) findViewById(R.id.gridViewPick);
        picList = new ArrayList<>();
        // picList is handed to the adapter here, so every later change to picList is followed by
        // notifyDataSetChanged to refresh the grid.
        phonePicAdapter = new PhonePicAdapter(getApplicationContext(), null, null, picList);
        gridView.setAdapter(phonePicAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.log(position);
                ShowPicDetailActivity.gotoActivity(RecordOthersActivity.this, picList, position, 1);
            }
        });


        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // Must run after all the findViewById calls above, because it fills and locks those views.
        initCondition();
        // Routes server replies to onRefresh; the matching unregister is in onDestroy.
        Utils.registerUIHandler(this);

        findViewById(R.id.bloodRl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the blood-check data stored on the record, or shows a "no record" toast
                // when the record has none.
                if (recordListData.getBlood() != null)
                    PetCheckBloodActivity.gotoActivity(RecordOthersActivity.this, recordListData.getBlood(), "返利规则");
                else
                    T.showShort(getApplicationContext(), "暂无纪录");
            }
        });

        findViewById(R.id.normalRL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dogId falls back to 1 when the caller passed none, as everywhere else in this
                // screen.
                PetCheckOthPartActivity.gotoActivity(RecordOthersActivity.this, getIntent().getIntExtra("dogId", 1), recordListData);
            }
        });

    }

    /**
     * Saves the record. A size below 2 means picList holds at most the placeholder, so it saves at
     * once with no photo upload. Otherwise a worker thread compresses and uploads the local photos
     * first, then saves with the returned names.
     */
    protected void postFeed(View viewBtn) {
        if (typeIndex == -1) {
            T.showShort(getApplicationContext(), "请选择记录类型");
        } else if (picList.size() < 2) {
            postFeedAgain(viewBtn, null);
        } else {
            MyUtils.showWaitDialog(this);
            String token = DataManager.getInstance().getToken();
            final String url = "https://api.example/server/upload/files/record?sid=" + token;
            final Map<String, File> map = new HashMap<String, File>();
            // Disabled so the upload cannot be started twice while the thread runs; the button is
            // passed on to the failure handler.
            viewBtn.setClickable(false);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    ArrayList<String> photoListReturn = new ArrayList<>();
                    // the last entry of picList is the "add" placeholder, so it is skipped
                    for (int i = 0; i < picList.size() - 1; i++) {
                        if (!picList.get(i).contains("http")) {
                            String urlfile = Environment.getExternalStorageDirectory()
                                    .getAbsolutePath() + "/lorlano/" + i + ".jpg";
                            PhotoUtil.compressImage(picList.get(i), urlfile);
                            File fileTemp = new File(urlfile);
                            // Keyed by file name, which is the list index, so two local photos
                            // never overwrite each other in the map.
                            map.put(fileTemp.getName(), fileTemp);
                        }
                    }

                    try {
                        // Sends every compressed file in one request; a null reply is treated as a
                        // failed upload.
                        String uploadAvatarResult = UploadUtil.postFile(url, map);
                        LogUtil.log(uploadAvatarResult);
                        if (uploadAvatarResult != null) {
                            try {
                                String avataName;
                                JSONObject jsonObject = new JSONObject(uploadAvatarResult);
                                if (jsonObject.has("data")) {
                                    JSONArray avatarJsonArray = jsonObject.getJSONArray("data");
                                    for (int i = 0; i < avatarJsonArray.length(); i++) {
                                        JSONObject diaryArrayObject = (JSONObject) avatarJsonArray
                                                .get(i);
                                        avataName = diaryArrayObject.getString("photo");
                                        photoListReturn.add(avataName);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Also runs after a JSON parse error, then with whatever names were
                            // collected before the error.
                            postFeedAgain(viewBtn, photoListReturn);
                        } else {
                            MyUtils.uploadFailed(RecordOthersActivity.this, viewBtn);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        MyUtils.uploadFailed(RecordOthersActivity.this, viewBtn);
                    }
                }
            }).start();
        }
    }

    /**
     * Builds and posts the full save request. In the upload path it runs on the worker thread;
     * with a null list it sends no "addphotos" key.
     */
    protected void postFeedAgain(View v, ArrayList<String> photoListReturn) {
        JSONArray addPicList = new JSONArray();
        JSONArray plusPicList = new JSONArray();
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("recordid", recordId);
            jsObj.put("typeid", typeIndex);
            jsObj.put("recordtime", time_tv.getText().toString());
            jsObj.put("weight", ed_weight.getText().toString().trim());
            jsObj.put("height", ed_height.getText().toString().trim());
            jsObj.put("remark", ed_content.getText().toString().trim());
            jsObj.put("dogid", getIntent().getIntExtra("dogId", 1));
            if (photoListReturn != null) {
                for (int i = 0; i < photoListReturn.size(); i++) {
                    JSONObject phoObjTemp = new JSONObject();
                    phoObjTemp.put("photo", photoListReturn.get(i));
                    addPicList.put(phoObjTemp);
                }
                jsObj.put("addphotos", addPicList);
            }

            // old photos that are no longer in picList are sent as deleted
            if (oldRecordPicList != null) {
                for (int i = 0; i < oldRecordPicList.size(); i++) {
                    for (int j = 0; j < picList.size(); j++) {
                        if (oldRecordPicList.get(i).equals(picList.get(j))) {
                            break;
                        } else if (j == picList.size() - 1) {
                            JSONObject phoObjTemp = new JSONObject();
                            phoObjTemp.put("photo", oldRecordPicList.get(i));
                            // The picid is read by position i, which is valid only because
                            // oldRecordPicList was built from getPhotos() in the same order.
                            phoObjTemp.put("picid", recordListData.getPhotos().get(i).getPicid());
                            plusPicList.put(phoObjTemp);
                        }
                    }
                }
                // Sent, possibly empty, whenever the record was opened for editing, since
                // oldRecordPicList is created then even when it has no photos.
                jsObj.put("deletephotos", plusPicList);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // The reply comes back through onRefresh with apiName "/record/save".
        MyUtils.postToServer(this, jsObj, null, "/record/save");
    }

    /**
     * Asks for confirmation before leaving; only the confirm button finishes the activity.
     */
    protected void dialogIsQuit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.msg_quitedit_ornot));
        // 设置Title的内容
        builder.setTitle("宠信");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 当点确定按钮时退出对话框
                dialog.dismiss();
                finish();
            }
        });

        // 设置取消按钮
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // 显示出该对话框
        builder.create().show();
    }

    @Override
    protected void onDestroy() {
        Utils.unRegisterUIHandler(this);
        super.onDestroy();
    }

    protected void dialogSys() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否确定要删除此记录？");
        // 设置Title的内容
        builder.setTitle("宠信");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 当点确定按钮时退出对话框
                dialog.dismiss();
                // The delete request is sent only after the user confirms.
                deleteRec();
            }
        });

        // 设置取消按钮
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // 显示出该对话框
        builder.create().show();
    }

    /**
     * Sends just the record id; handleReturnObj then returns that id to the caller under "delete".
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

    private void showBirthDialog() {
        final Calendar calendar = Calendar.getInstance(Locale.CHINA);
        final Date mydate = new Date();
        calendar.setTime(mydate);
        DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, hence +1. Values are not zero-padded: month
                // index 2 and day 5 give "Y-3-5", unlike the yyyy-MM-dd default set in
                // initCondition.
                time_tv.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
            }
        };
        DatePickerDialog dialog = new DatePickerDialog(this, dateListener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
        DatePicker dataPicker = dialog.getDatePicker();
        // Applied after show so the picker cannot go past the current moment, which rules out
        // future dates.
        dataPicker.setMaxDate(mydate.getTime());
    }

    private void initCondition() {
        rl_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBirthDialog();
            }
        });

        // Edit mode: the record's id and type are taken over so that a save updates it instead of
        // creating a new record.
        if (getIntent().hasExtra("recordListData")) {
            recordListData = (RecordListData) getIntent().getSerializableExtra("recordListData");
            recordId = recordListData.getRecordid();
            typeIndex = recordListData.getTypeid();
            ((TextView) findViewById(R.id.header_right)).setText("修改");
        }
        // A new record defaults to today's date in padded yyyy-MM-dd form.
        if (recordId == 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String date = sdf.format(new java.util.Date());
            time_tv.setText(date);
        } else {

            type_tv.setText(recordListData.getRecordtype());

            if (recordListData.getRecordtime() != null)
                time_tv.setText(recordListData.getRecordtime().substring(0, 10));

            // Concatenated with "" to turn the numeric weight and height into text.
            ed_weight.setText("" + recordListData.getWeight());
            ed_height.setText("" + recordListData.getHeight());
            if (recordListData.getRemark() != null)
                ed_content.setText(recordListData.getRemark());
            if (getIntent().hasExtra("fromWh")) {
                ed_weight.setEnabled(false);
                ed_height.setEnabled(false);
                ed_content.setEnabled(false);
                // Must come after setOnClickListener in this method, because setting a click
                // listener makes the view clickable again.
                rl_time.setClickable(false);
                ((TextView) findViewById(R.id.header_right)).setVisibility(View.GONE);
            } else {
                // The delete button only appears for an editable, existing record.
                btn_delelte.setVisibility(View.VISIBLE);
                btn_delelte.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        doDelete();
                    }
                });
            }

            oldRecordPicList = new ArrayList<>();
            if (recordListData.getPhotos().size() > 0) {

                for (int i = 0; i < recordListData.getPhotos().size(); i++) {
                    oldRecordPicList.add(recordListData.getPhotos().get(i).getPhoto());
                }
                // The old photos are appended without the add placeholder.
                handlePicList(oldRecordPicList);
            }
            // Check-up records ("体检") show the check section instead of the photo section.
            if (recordListData.getRecordtype().equals("体检")) showType(0);
        }

    }

    /**
     * 0 shows the check section and hides the photo section; any other value does the opposite.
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

    private void doDelete() {
        dialogSys();
    }

    /**
     * Saves only the text fields, with no photo keys, and shows the wait dialog before posting.
     */
    private void publicRec() {
        if (typeIndex == -1) {
            T.showShort(getApplicationContext(), "请选择记录类型");
        } else {

            JSONObject jsObj = new JSONObject();
            try {
                jsObj.put("recordid", recordId);
                jsObj.put("typeid", typeIndex);
                jsObj.put("recordtime", time_tv.getText().toString());
                jsObj.put("weight", ed_weight.getText().toString().trim());
                jsObj.put("height", ed_height.getText().toString().trim());
                jsObj.put("remark", ed_content.getText().toString().trim());
                jsObj.put("dogid", getIntent().getIntExtra("dogId", 1));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            MyUtils.showWaitDialog(this);
            MyUtils.postToServer(this, jsObj, null, "/record/save");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so the existing state stays as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10010:
                    type_tv.setText(data.getStringExtra("name"));
                    // A missing id falls back to -1, which keeps the "no type chosen" state.
                    typeIndex = data.getIntExtra("id", -1);
                    break;
                case 500:
                    // 1 opens the camera and 2 opens the local picture list (see
                    // handleChooseResult); other values do nothing.
                    int resultInt = data.getIntExtra("dialog", 0);
                    handleChooseResult(resultInt);
                    break;
                case 510:
                    ArrayList<String> resultList = data.getStringArrayListExtra("localPic");
                    handlePicList(resultList);
                    break;

                case 520:
                    // The camera result carries no data here; the photo is at the path chosen in
                    // openCamera.
                    ArrayList<String> camerList = new ArrayList<>();
                    camerList.add(cameraImgPath);
                    handlePicList(camerList);
                    break;

                case 530:
                    // Replaces the whole list with the returned one and re-appends the add
                    // placeholder.
                    ArrayList<String> photoListTemp = data.getStringArrayListExtra("picSum");
                    chagePicList(photoListTemp);
                    break;
            }
        }
    }

    /**
     * Clears and refills picList in place, so the adapter keeps the same list object.
     */
    private void chagePicList(ArrayList<String> photoListTemp) {
        picList.clear();
        picList.addAll(photoListTemp);
        addPlus(picList);
        phonePicAdapter.notifyDataSetChanged();
    }


    /**
     * Appends the photos as given, without adding or moving the placeholder.
     */
    private void handlePicList(ArrayList<String> resultList) {
        picList.addAll(resultList);
        phonePicAdapter.notifyDataSetChanged();
    }

    private void addPlus(ArrayList<String> picList2) {
        // Marks the grid's add cell; postFeed's loop stops before the last entry to skip it.
        String tempUrl = "ss";
        picList2.add(tempUrl);
    }

    private void removePlus(ArrayList<String> picList2) {
        // Drops the last entry; the list must not be empty.
        picList2.remove(picList2.size() - 1);
    }

    private void handleChooseResult(int resultInt) {
        switch (resultInt) {
            case 1:
                openCamera();
                break;
            case 2:
                // Remaining slots out of 9 photos, with the placeholder counted in picList. For
                // example, 3 photos plus the placeholder give 9 - 4 + 1 = 6.
                LocalPicListActivity.gotoActivity(this, (9 - picList.size() + 1));
                break;
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera target path if the activity is recreated while the camera app is open.
        outState.putString("cameraImgPath", cameraImgPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        cameraImgPath = savedInstanceState.getString("cameraImgPath");
    }

    private void openCamera() {
        // A millisecond timestamp gives each shot its own file name.
        cameraImgPath = Environment.getExternalStorageDirectory() + "/lorlano/" + System
                .currentTimeMillis() + ".jpg";
        File vFile = new File(cameraImgPath);
        if (!vFile.exists()) {
            File vDirPath = vFile.getParentFile();
            // Creates the folder first, since the camera app needs it to exist to write the file.
            vDirPath.mkdirs();
        }
        Uri uri = Uri.fromFile(vFile);
        // 下面这句指定调用相机拍照后的照片存储的路径
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full image to this file instead of returning it in the result
        // intent.
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 520);
    }

    /**
     * Opens the screen for a new record; the caller receives the saved data under request code
     * 10012.
     */
    public static void gotoActivity(Activity con, int dogId) {
        Intent intent = new Intent(con, RecordOthersActivity.class);
        intent.putExtra("dogId", dogId);
        con.startActivityForResult(intent, 10012);
    }

    /**
     * Opens the screen to edit an existing record; the result comes back under request code 10014.
     */
    public static void gotoActivity(Activity con, int dogId, RecordListData recordListData) {
        Intent intent = new Intent(con, RecordOthersActivity.class);
        intent.putExtra("dogId", dogId);
        intent.putExtra("recordListData", recordListData);
        con.startActivityForResult(intent, 10014);
    }

    /**
     * Opens the record read-only. Only the presence of "fromWh" is checked, not its value, and
     * startActivity returns no result to the caller.
     */
    public static void gotoActivity(Activity con, int fromWh, int dogId, RecordListData recordListData) {
        Intent intent = new Intent(con, RecordOthersActivity.class);
        intent.putExtra("dogId", dogId);
        intent.putExtra("fromWh", fromWh);
        intent.putExtra("recordListData", recordListData);
        con.startActivity(intent);

    }

    @Override
    public void onRefresh(Object obj) {
        // Only Messages with what == 0 that carry a Bundle are handled; everything else is
        // ignored.
        if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;
            int what = msg.what;

            switch (what) {
                case 0: {
                    if (msg.obj instanceof Bundle) {
                        Bundle bundleTemp = (Bundle) msg.obj;
                        handleReturnObj(bundleTemp);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    void handleReturnObj(Bundle bundleTemp) {
        // apiName must be present, or the equals calls below throw.
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        if (apiName.equals("/record/save")) {
            Gson gson = new Gson();
            // The screen closes only when the reply parses and holds data; otherwise it stays
            // open.
            FetchRecordSingleResult listResult = gson.fromJson(apiResult, FetchRecordSingleResult.class);
            if (listResult.getData() != null) {
                Intent intentTemp = new Intent();
                intentTemp.putExtra("newData", listResult.getData());
                setResult(RESULT_OK, intentTemp);
                finish();
            }
        }


        // Any reply to a delete closes the screen and returns the deleted recordId, whatever the
        // reply contains.
        if (apiName.equals("/record/delete")) {
            Intent intentTemp = new Intent();
            intentTemp.putExtra("delete", recordId);
            setResult(RESULT_OK, intentTemp);
            finish();
        }

    }
}
