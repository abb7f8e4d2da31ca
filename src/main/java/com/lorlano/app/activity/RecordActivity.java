/*
 * Screen for adding or editing one pet health record, with type, date, weight, height, remark, a
 * photo grid and a list of pets raised together, all posted to the server. A "recordListData"
 * extra fills the form from an existing record and switches to edit or read-only mode; without it
 * the form starts blank with today's date. Publishing uploads new local photos on a background
 * thread, then postFeedAgain builds the JSON payload, including added and removed photos, and
 * sends it. Server replies come back through onRefresh, which is registered in onCreate and
 * unregistered in onDestroy; handleReturnObj then finishes with a RESULT_OK intent.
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avoscloud.chat.contrib.util.PhotoUtil;
import com.lorlano.app.R;
import com.lorlano.app.activity.yelj.DialogActivity;
import com.lorlano.app.activity.yelj.ShowPicDetailActivity;
import com.lorlano.app.adapter.yelj.PhonePicAdapter;
import com.lorlano.app.bean.PetInfo;
import com.lorlano.app.bean.Photo;
import com.lorlano.app.bean.RecordListData;
import com.lorlano.app.bean.yelj.FetchRecordSingleResult;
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
import com.gyf.immersionbar.ImmersionBar;
import com.zhy.imageloader.LocalPicListActivity;

import java.io.File;
import java.text.SimpleDateFormat;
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

/**
 * 健康档案-----添加 记录
 */
public class RecordActivity extends Activity implements OnUIRefresh {

    private ImageView leftIv;
    private TextView titleTv;
    private TextView rightTv;
    private RelativeLayout record_type_rl;
    private TextView type_tv;
    private TextView time_tv;
    RelativeLayout rl_time;

    Button btn_delelte;
    private EditText ed_weight;
    private EditText ed_height;
    private EditText ed_content;

    NoScrollGridView gridView;
    PhonePicAdapter phonePicAdapter;
    /**
     * Photo paths or URLs shown in the grid, followed by one placeholder entry for the add cell,
     * so real photos sit at indices 0 to size-2 and the list is never empty.
     */
    ArrayList<String> picList;

    /**
     * File the camera is told to write to. openCamera sets it and result 520 reads it, so it is
     * kept in the saved instance state in case the activity is recreated while the camera is open.
     */
    String cameraImgPath;
    /**
     * Record being edited, read from the intent; it stays null for a new record.
     */
    RecordListData recordListData;
    /**
     * Record type id, where -1 means no type is chosen yet and blocks publishing. It is set from
     * the loaded record or from the RecordTypeAct result.
     */
    int typeIndex = -1;
    /**
     * Set when the loaded record's type name is 体检, which forces the form to read-only.
     */
    boolean isTijian=false;

    /**
     * Pets chosen in the pet picker, minus the current pet; their ids go into the "pets" array of
     * the save payload.
     */
    private List<PetInfo> mCoPetList = new ArrayList<>();
    FlowLayout mFlowlayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, or the window feature request is rejected.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_record);
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();


        leftIv = (ImageView) findViewById(R.id.header_left);
        titleTv = (TextView) findViewById(R.id.header_title);
        rightTv = (TextView) findViewById(R.id.header_right);
        titleTv.setText(R.string.record_title);
        rightTv.setText(R.string.record_public);
        rightTv.setVisibility(View.VISIBLE);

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
        // The grid starts with only the placeholder cell, so the add cell shows even when there
        // are no photos.
        String tempUrl = "ss";
        picList.add(tempUrl);
        phonePicAdapter = new PhonePicAdapter(getApplicationContext(), null, null, picList);
        gridView.setAdapter(phonePicAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.log(position);
                // sizeTemp is both the number of real photos and the index of the placeholder
                // cell. With two photos, picList has size 3, so tapping position 2 opens the
                // chooser. With nine photos, size 10 gives sizeTemp 9 and shows the limit message
                // instead.
                int sizeTemp = picList.size() - 1;
                if (sizeTemp == position) {
                    if (sizeTemp >= 9) {
                        T.showShort(getApplicationContext(), getResources().getString(R.string.msg_error_sum));
                    } else {
                        Intent intent = new Intent(getApplicationContext(), DialogActivity.class);
                        // The choice comes back as request 500 and is routed to
                        // handleChooseResult.
                        startActivityForResult(intent, 500);
                    }
                } else {
                    // The viewer gets a new list of only the real photos, so the placeholder is
                    // never shown as a picture.
                    ArrayList<String> intentList = new ArrayList<String>(picList.subList(0, picList.size() - 1));
                    ShowPicDetailActivity.gotoActivity(RecordActivity.this, intentList, position, 1);

                }
            }

        });

        record_type_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecordActivity.this, RecordTypeAct.class);
                // The result under 10010 sets the type name, typeIndex and which detail panel is
                // shown.
                startActivityForResult(intent, 10010);
            }
        });

        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postFeed(v);
            }
        });


        leftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initCondition();
        Utils.registerUIHandler(this);
        findViewById(R.id.bloodRl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blood data exists only for a loaded record that carries it; otherwise only a
                // toast is shown.
                if (recordListData != null && recordListData.getBlood() != null) {
                    PetCheckBloodActivity.gotoActivity(RecordActivity.this, recordListData.getBlood(), "返利规则");
                } else {
                    T.showShort(getApplicationContext(), "暂无纪录");
                }
            }
        });
        findViewById(R.id.normalRL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dogId falls back to 1 when the extra is missing, the same default used when
                // building payloads.
                PetCheckOthPartActivity.gotoActivity(RecordActivity.this, getIntent().getIntExtra("dogId", 1), recordListData);
            }
        });
        findViewById(R.id.chose_pet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChoosePetAct.gotoActivity(RecordActivity.this, 1);
            }
        });
        // The co-pet chooser is hidden by the layout and shown only for profiles whose role is 2.
        if (DataManager.getInstance().getProfile().getRole() == 2) {
            findViewById(R.id.chose_pet).setVisibility(View.VISIBLE);
        }

        // initFind must run before any pet-picker result arrives, because result 540 uses
        // petPicView and imageOptions.
        initFind();
        mFlowlayout = (FlowLayout) findViewById(R.id.flowlayout);

    }

    //展示共养宠物
    private void showHisTag() {
        //防止重复
        mFlowlayout.removeAllViews();
        // Adds one inflated TextView per co-pet name, in list order.
        for (int i = 0; i < mCoPetList.size(); i++) {
            TextView viewTemp = (TextView) getLayoutInflater().inflate(R.layout.item_doctv, null);
            // Each tag gets weight 1 and a 5dp margin on every side, converted to pixels for the
            // device density.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            lp.setMargins(DensityUtils.dip2px(getApplicationContext(), 5), DensityUtils.dip2px(getApplicationContext(), 5),
                    DensityUtils.dip2px(getApplicationContext(), 5), DensityUtils.dip2px(getApplicationContext(), 5));
            viewTemp.setLayoutParams(lp);
            viewTemp.setText(mCoPetList.get(i).getName());
            mFlowlayout.addView(viewTemp);
        }
    }

    ImageView petPicView;

    private void initFind() {
        petPicView = (ImageView) findViewById(R.id.pet_iv);
        // Circular options, so the first chosen pet's avatar is drawn as a circle.
        imageOptions = new ImageOptions.Builder().setCircular(true).build();
    }

    ImageOptions imageOptions;

    /**
     * Gson parses the JSON text into a map of keys to values, and the values under keys "33", "3"
     * and "10" are logged when present; the parsed map is returned unchanged.
     */
    private HashMap<String, Object> toHashMap(String object) {
        Gson gson = new Gson();
        HashMap<String, Object> map = new HashMap<>();
        map = gson.fromJson(object, map.getClass());
        if (map.containsKey("33")) {
            if (object instanceof String) {

            }
            LogUtil.log(map.get("33").toString());
        }
        if (map.containsKey("3")) {
            LogUtil.log(map.get("3").toString());
        }

        if (map.containsKey("10")) {
            LogUtil.log(map.get("10").toString());
        }
        return map;
    }


    protected void postFeed(final View viewBtn) {
        if (typeIndex == -1) {
            T.showShort(getApplicationContext(), "请选择记录类型");
        } else {
            // A size below 2 means only the placeholder is present, so nothing is uploaded and
            // postFeedAgain gets null, which leaves "addphotos" out of the payload.
            if (picList.size() < 2) {
                postFeedAgain(viewBtn, null);
            } else {
                MyUtils.showWaitDialog(this);
                String token = DataManager.getInstance().getToken();
                // The session token is passed as the sid query parameter.
                final String url = "https://api.petapp.example/server/upload/files/record" + "?sid=" + token;
                final Map<String, File> map = new HashMap<String, File>();
                // The button stays unclickable while the upload thread runs, so a second tap can't
                // start a parallel upload.
                viewBtn.setClickable(false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final ArrayList<String> photoListReturn = new ArrayList<>();
                        int i;

                        // The loop stops before the placeholder. Entries containing "http" already
                        // live on the server, coming from a loaded record, so only local files are
                        // compressed and uploaded.
                        for (i = 0; i < picList.size() - 1; i++) {
                            if (!picList.get(i).contains("http")) {
                                // Each compressed copy is named after its index, so photo 0
                                // becomes 0.jpg. The map is keyed by file name, and distinct
                                // indices never collide.
                                String urlfile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/lorlano/" + i + ".jpg";
                                PhotoUtil.compressImage(picList.get(i), urlfile);
                                File fileTemp = new File(urlfile);
                                map.put(fileTemp.getName(), fileTemp);
                            }
                        }
                        try {
                            // postFile blocks, which is why it runs on this worker thread and not
                            // on the UI thread.
                            String uploadAvatarResult = UploadUtil.postFile(url, map);
                            LogUtil.log(uploadAvatarResult);
                            if (uploadAvatarResult != null) {
                                try {
                                    JSONObject jsonObject = new JSONObject(uploadAvatarResult);
                                    if (jsonObject.has("data")) {
                                        // The "photo" value of each "data" element is collected in
                                        // server order and becomes the "addphotos" list.
                                        JSONArray avatarJsonArray = jsonObject.getJSONArray("data");
                                        for (i = 0; i < avatarJsonArray.length(); i++) {
                                            String avatarUrl = ((JSONObject) avatarJsonArray.get(i)).getString("photo");
                                            photoListReturn.add(avatarUrl);
                                        }

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // This runs on the worker thread and also after a JSONException,
                                // in which case it sends whatever URLs were parsed before the
                                // error, possibly none.
                                postFeedAgain(viewBtn, photoListReturn);
                            } else {
                                // A null upload result shows the network error and skips the save;
                                // the wait dialog closes and the button takes a retry.
                                MyUtils.uploadFailed(RecordActivity.this, viewBtn);
                            }
                        } catch (Exception e) {
                            // Any exception from compressing, uploading or saving lands here and
                            // takes the same failure path as a null result.
                            e.printStackTrace();
                            MyUtils.uploadFailed(RecordActivity.this, viewBtn);
                        }
                    }
                }).start();
            }
        }
    }


    ArrayList<String> oldRecordPicList;

    /**
     * Builds the save payload from the form fields, the co-pet ids, the newly uploaded photo URLs
     * and the old photos no longer in the grid. recordid is 0 for a new record.
     */
    protected void postFeedAgain(final View v, ArrayList<String> photoListReturn) {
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
            JSONArray arrayPet = new JSONArray();
            for (int i = 0; i < mCoPetList.size(); i++) {
                JSONObject phoObjTemp = new JSONObject();
                phoObjTemp.put("id", mCoPetList.get(i).getPetid());
                arrayPet.put(phoObjTemp);
            }
            jsObj.put("pets",arrayPet);
            if (photoListReturn != null) {
                for (int i = 0; i < photoListReturn.size(); i++) {
                    JSONObject phoObjTemp = new JSONObject();
                    phoObjTemp.put("photo", photoListReturn.get(i));
                    addPicList.put(phoObjTemp);
                }
                jsObj.put("addphotos", addPicList);
            }
            // oldRecordPicList is non-null only in edit mode. An old photo counts as deleted when
            // the scan of picList reaches the last index without a match. With old [A, B] and a
            // grid of [A, placeholder], A matches at j=0, while B matches neither entry, so at j=1
            // it is added with photos[1]'s picid. Index i lines up with recordListData's photos
            // because initCondition built the old list in that order.
            if (oldRecordPicList != null) {
                for (int i = 0; i < oldRecordPicList.size(); i++) {
                    for (int j = 0; j < picList.size(); j++) {
                        if (oldRecordPicList.get(i).equals(picList.get(j))) {
                            break;
                        }
                        if (j == picList.size() - 1) {
                            JSONObject phoObjTemp = new JSONObject();
                            phoObjTemp.put("photo", oldRecordPicList.get(i));
                            phoObjTemp.put("picid", recordListData.getPhotos().get(i).getPicid());
                            plusPicList.put(phoObjTemp);
                        }
                    }
                }
                jsObj.put("deletephotos", plusPicList);

            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }


        // The reply arrives through onRefresh under the apiName "/record/save".
        MyUtils.postToServer(this, jsObj, null, "/record/save");
    }


    /**
     * Asks for confirmation and finishes only on the positive button.
     */
    protected void dialogIsQuit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.msg_quitedit_ornot));
        builder.setTitle("PetKeeper");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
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
     * Confirmation before deleting: only the positive button calls deleteRec.
     */
    protected void dialogSys() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否确定要删除此记录？");
        builder.setTitle("PetKeeper");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleteRec();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Sends only the record id. handleReturnObj finishes with a "delete" result when the reply
     * arrives.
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
     * The picker opens on today's date. The Locale.CHINA calendar only affects the initial fields
     * read here.
     */
    private void showBirthDialog() {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        Date mydate = new Date();
        calendar.setTime(mydate);
        DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, hence the +1, and the parts are not
                // zero-padded: month index 2 and day 5 become "-3-5", unlike the yyyy-MM-dd format
                // used for new records.
                time_tv.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
            }
        };
        DatePickerDialog dialog = new DatePickerDialog(this, dateListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        dialog.show();
        DatePicker dataPicker = dialog.getDatePicker();
        // The maximum is set after show(), and it blocks picking a date later than now.
        dataPicker.setMaxDate(mydate.getTime());

    }

    /**
     * 0 marks a new record. A loaded record overwrites it with its own id, which save and delete
     * both send.
     */
    int recordId = 0;

    private void initCondition() {

        rl_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBirthDialog();
            }
        });

        // Edit mode pulls the id and type from the passed record and relabels the publish button.
        if (getIntent().hasExtra("recordListData")) {
            recordListData = (RecordListData) getIntent().getSerializableExtra("recordListData");
            recordId = recordListData.getRecordid();
            typeIndex = recordListData.getTypeid();
            rightTv.setText("修改");
        }
        // Types 1 and 2 hide publishing and the chooser arrows. Since typeIndex is -1 for a new
        // record, this only affects loaded records.
        if (typeIndex == 1 || typeIndex == 2) {
            rightTv.setVisibility(View.GONE);
            findViewById(R.id.arrow2).setVisibility(View.GONE);
            findViewById(R.id.arrow1).setVisibility(View.GONE);
        }

        if (recordId == 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String date = sdf.format(new java.util.Date());
            time_tv.setText(date);
        } else {
            type_tv.setText(recordListData.getRecordtype());
            if (recordListData.getRecordtime() != null) {
                // Only the first ten characters of the stored time are kept for display.
                time_tv.setText(recordListData.getRecordtime().substring(0, 10));
            }
            // Concatenating with "" turns the weight and height values into text, whatever their
            // type.
            ed_weight.setText("" + recordListData.getWeight());
            ed_height.setText("" + recordListData.getHeight());
            if (recordListData.getRemark() != null) {
                ed_content.setText(recordListData.getRemark());
            }
            // Kept in the record's photo order so postFeedAgain can pair each entry with the picid
            // at the same index.
            oldRecordPicList = new ArrayList<>();
            if (recordListData.getPhotos().size() > 0) {
                for (int i = 0; i < recordListData.getPhotos().size(); i++) {
                    oldRecordPicList.add(recordListData.getPhotos().get(i).getPhoto());
                }
                // handlePicList puts the loaded URLs before the placeholder cell.
                handlePicList(oldRecordPicList);
            }

            if (recordListData.getRecordtype().equals("体检")) {
                isTijian=true;
                showType(0);
            }

            // Records opened with "fromWh" or of type 体检 become view-only. Only the presence of
            // the extra is checked, not its value, and only editable records get the delete
            // button.
            if (getIntent().hasExtra("fromWh") || isTijian) {
                ed_weight.setEnabled(false);
                ed_height.setEnabled(false);
                ed_content.setEnabled(false);
                rl_time.setClickable(false);
                record_type_rl.setClickable(false);
                rightTv.setVisibility(View.GONE);
            } else {
                btn_delelte.setVisibility(View.VISIBLE);
                btn_delelte.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        doDelete();
                    }
                });
            }
        }
    }

    private void doDelete() {
        dialogSys();


    }


    /**
     * Sends the same base fields as postFeedAgain but no pets or photos, and shows the wait dialog
     * before posting.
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

    /**
     * 0 shows the check panel and hides the photos; any other value does the reverse.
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
        // Results other than RESULT_OK, such as a cancelled picker or camera, are ignored.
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
                case 520:
                    ArrayList<String> camerList = new ArrayList<String>();
                    // The path chosen before launching the camera is used, since a capture with
                    // EXTRA_OUTPUT writes to that file and the result intent is not read.
                    camerList.add(cameraImgPath);
                    handlePicList(camerList);
                    break;
                case 530:
                    ArrayList<String> photoListTemp = data.getStringArrayListExtra("picSum");
                    // The list from request 530 replaces every photo, not just appends.
                    chagePicList(photoListTemp);
                    break;
                case 10010:
                    String recNameTmp = data.getStringExtra("name");
                    type_tv.setText(recNameTmp);
                    // The id defaults to -1 when missing, which keeps publishing blocked.
                    typeIndex = data.getIntExtra("id", -1);
                    if (recNameTmp.equals("体检")) {
                        LogUtil.log("dd");
                        showType(0);
                    } else {
                        showType(1);
                    }
                    break;
                case 540:
                    List<PetInfo> petInfoTemp = (ArrayList<PetInfo>) data.getSerializableExtra("petInfo");
                    // The label shows the first pet's name plus a suffix, and its avatar is loaded
                    // into the circular view.
                    if (petInfoTemp.size() > 0) {
                        ((TextView) findViewById(R.id.activity_publish_publish_tag_attr)).
                                setText(petInfoTemp.get(0).getName() + "等");
                        x.image().bind(petPicView, petInfoTemp.get(0).getAvatar(), imageOptions);
                        petPicView.setVisibility(View.VISIBLE);
                    }
                    mCoPetList = petInfoTemp;
                    //把本宠物删除
                    int dogidTmp = getIntent().getIntExtra("dogId", 1);
                    for (int i = 0; i < mCoPetList.size(); i++) {
                        if (mCoPetList.get(i).getPetid() == dogidTmp) {
                            mCoPetList.remove(i);
                        }
                    }
                    showHisTag();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Replaces the photos with the given list and then restores the trailing placeholder.
     */
    private void chagePicList(ArrayList<String> photoListTemp) {
        picList.clear();
        picList.addAll(photoListTemp);
        addPlus(picList);
        phonePicAdapter.notifyDataSetChanged();
    }


    /**
     * Removes the placeholder, appends the new entries and re-adds it, so [A, placeholder] plus
     * [B, C] becomes [A, B, C, placeholder].
     */
    private void handlePicList(ArrayList<String> resultList) {
        removePlus(picList);
        picList.addAll(resultList);
        addPlus(picList);
        phonePicAdapter.notifyDataSetChanged();
    }


    private void addPlus(ArrayList<String> picList2) {
        String tempUrl = "ss";
        picList2.add(tempUrl);
    }

    private void removePlus(ArrayList<String> picList2) {
        // This relies on the placeholder being the last entry; an empty list would throw here.
        picList2.remove(picList2.size() - 1);
    }


    private void handleChooseResult(int resultInt) {
        switch (resultInt) {
            case 1:
                openCamera();
                break;
            case 2:
                // The count passed is the number of free slots, 9 minus the real photos: with
                // three photos picList has size 4, so 9-4+1 gives 6.
                LocalPicListActivity.gotoActivity(this, 9 - picList.size() + 1);
                break;
            default:
                break;
        }
    }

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
        // A timestamp name gives each capture its own file, and the missing parent directory is
        // created first.
        cameraImgPath = Environment.getExternalStorageDirectory() + "/lorlano/" + System.currentTimeMillis() + ".jpg";
        File vFile = new File(cameraImgPath);
        if (!vFile.exists()) {
            File vDirPath = vFile.getParentFile();
            vDirPath.mkdirs();
        }
        Uri uri = Uri.fromFile(vFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The result comes back under 520 and is handled by reading cameraImgPath.
        startActivityForResult(intent, 520);
    }


    /**
     * Opens an empty form for a new record, waiting for the result under 10012.
     */
    public static void gotoActivity(Activity con, int dogId) {
        Intent intent = new Intent(con, RecordActivity.class);
        intent.putExtra("dogId", dogId);
        con.startActivityForResult(intent, 10012);

    }

    /**
     * Opens an existing record for editing, waiting for the result under 10014.
     */
    public static void gotoActivity(Activity con, int dogId, RecordListData recordListData) {
        Intent intent = new Intent(con, RecordActivity.class);
        intent.putExtra("dogId", dogId);
        intent.putExtra("recordListData", recordListData);
        con.startActivityForResult(intent, 10014);

    }

    /**
     * Opens a record in view-only mode through the "fromWh" extra and starts it without waiting
     * for a result.
     */
    public static void gotoActivity(Activity con, int fromWh, int dogId, RecordListData recordListData) {
        Intent intent = new Intent(con, RecordActivity.class);
        intent.putExtra("dogId", dogId);
        intent.putExtra("fromWh", fromWh);
        intent.putExtra("recordListData", recordListData);
        con.startActivity(intent);

    }

    public String intindex = "0";


    @Override
    public void onRefresh(Object obj) {
        // Only a Message with what 0 and a Bundle payload is handled; anything else is ignored.
        if (obj != null) {
            if (obj instanceof Message) {
                Message msg = (Message) obj;
                int what = msg.what;
                if (what == 0) {
                    if (msg.obj instanceof Bundle) {
                        handleReturnObj((Bundle) msg.obj);
                    }
                }
            }
        }
    }


    void handleReturnObj(Bundle bundleTemp) {
        // The Bundle carries the endpoint name and the raw reply text.
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        if (apiName.equals("/record/save")) {
            Gson gson = new Gson();
            FetchRecordSingleResult listResult = gson.fromJson(apiResult, FetchRecordSingleResult.class);
            // The screen closes only when the reply has data, returning the saved record as
            // "newData". Otherwise it stays open.
            if (listResult.getData() != null) {
                Intent intentTemp = new Intent();
                intentTemp.putExtra("newData", listResult.getData());
                setResult(RESULT_OK, intentTemp);
                finish();
            }
        }
        // The delete reply is not inspected: the caller gets the deleted recordId and the screen
        // closes.
        if (apiName.equals("/record/delete")) {
            Intent intentTemp = new Intent();
            intentTemp.putExtra("delete", recordId);
            setResult(RESULT_OK, intentTemp);
            finish();
        }
    }


}
