/*
 * Edits or creates one pet record. The screen fills from an optional pet and an optional existing
 * record passed in the Intent, collects type, date, weight, height, remark, photos and co-owned
 * pets, and posts a JSON body to the save or delete endpoint. Photos live in picList, which keeps
 * a trailing placeholder for the add tile. Local photos are first compressed and uploaded on a
 * worker thread, and the returned URLs become addphotos, while old URLs no longer in picList
 * become deletephotos. Sub-screens report back through request codes in onActivityResult, and
 * server replies arrive through onRefresh, which finishes the screen with a result Intent.
 */
package com.lorlano.app.activity.games;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avoscloud.chat.contrib.util.PhotoUtil;
import com.lorlano.app.R;
import com.lorlano.app.activity.PetCheckBloodActivity;
import com.lorlano.app.activity.PetCheckOthPartActivity;
import com.lorlano.app.activity.RecordTypeAct;
import com.lorlano.app.activity.yelj.DialogActivity;
import com.lorlano.app.activity.yelj.ShowPicDetailActivity;
import com.lorlano.app.adapter.yelj.PhonePicAdapter;
import com.lorlano.app.bean.PetInfo;
import com.lorlano.app.bean.Photo;
import com.lorlano.app.bean.RecordListData;
import com.lorlano.app.bean.yelj.FetchRecordSingleResult;
import com.lorlano.app.data.game.NewPetInfo;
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
import com.lorlano.app.widgetnew.RoundViewImage;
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
 * 宠物记录编辑
 *
 */
public class PetRecordActivity extends Activity implements OnUIRefresh {

    private ImageView leftIv;//头左侧按钮
    private TextView rightTv;// 头部右侧按钮
    private TextView titleTv;// 头部标题
    Button btn_delelte;
    private RelativeLayout chosePetRL;
    private TextView time_tv; // 时间
    private RoundViewImage avaterIv;
    private TextView petNameTv;
    private EditText ed_height;
    private EditText ed_weight;
    private EditText ed_content;
    RelativeLayout rl_time;
    private TextView type_tv;
    ImageView petPicView;
    /**
     * Null when the Intent carries no "petInfo"; petId then keeps its default of 1.
     */
    private NewPetInfo.DataBean petInfo;// 宠物对象
    private RelativeLayout record_type_rl;//记录类型选择按钮
    String cameraImgPath;
    PhonePicAdapter phonePicAdapter; //记录图片列表适配器
    /**
     * The last entry is always the "ss" placeholder for the add tile; earlier entries are local
     * file paths or http URLs of photos already on the server.
     */
    ArrayList<String> picList; // 图片列表
    FlowLayout mFlowlayout;
    /**
     * Stays null for new records; in edit mode it is filled in the same order as
     * recordListData.getPhotos(), and postFeedAgain relies on that shared index to look up each
     * picid.
     */
    ArrayList<String> oldRecordPicList; //记录中原有照片，编辑时比对是否需删除


    /**
     * Set only when the Intent carries "recordListData"; the blood and normal check listeners read
     * it.
     */
    RecordListData recordListData;//一条记录数据

    private int petId = 1;
    ImageOptions imageOptions;
    NoScrollGridView gridView;
    /**
     * -1 means no type chosen yet, and postFeed and publicRec refuse to send in that case; types 1
     * and 2 make the record non-editable in initCondition.
     */
    int typeIndex = -1;
    int recordId = 0; // 记录id，0表示新建

    /**
     * Set when the record type text equals the check-up label; it switches the middle section to
     * check results and makes the form read-only.
     */
    boolean isTijian = false;   //若为体检记录，中间部分显示为空

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //先去掉Activity标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_record);
        // 设置沉浸式状态栏 修改状态栏颜色 true表示把状态栏字体设置为黑色
        ImmersionBar.with(PetRecordActivity.this).
                statusBarDarkFont(true, 0.2f).init();
        // Read before initData, which copies the avatar, name and id from it.
        petInfo = (NewPetInfo.DataBean) getIntent().getSerializableExtra("petInfo");//获取传递过来的宠物对象
        // Registers this screen so server replies posted by MyUtils reach onRefresh; undone in
        // onDestroy.
        Utils.registerUIHandler(this);
        // Views must be bound first, because every later init step reads them.
        initViews();// 初始化界面上的view控件
        initData();// 初始化数据
        initListener(); // 初始化监听事件
        initFind();
        // Runs after initData, because loading an existing record's photos goes through
        // handlePicList, which needs picList and the adapter to exist.
        initCondition();
    }

    private void initViews() {
        leftIv = findViewById(R.id.header_left);
        titleTv = findViewById(R.id.header_title);
        rightTv = findViewById(R.id.header_right);
        titleTv.setText(R.string.record_title);
        rightTv.setText(R.string.record_public);
        rightTv.setVisibility(View.VISIBLE);
        findViewById(R.id.chose_pet).setVisibility(View.GONE);
        chosePetRL = findViewById(R.id.chose_pet_rl);
        chosePetRL.setVisibility(View.VISIBLE);
        record_type_rl = findViewById(R.id.record_type_rl);
        avaterIv = findViewById(R.id.pet_avatar_iv);
        petNameTv = findViewById(R.id.pet_type_tv);
        type_tv = findViewById(R.id.type_tv);
        time_tv = findViewById(R.id.time_tv);
        rl_time = findViewById(R.id.ll_time);
        btn_delelte = findViewById(R.id.bt_del);
        ed_weight = findViewById(R.id.weight_ed);
        ed_height = findViewById(R.id.height_ed);
        ed_content = findViewById(R.id.ed_content);
        gridView = findViewById(R.id.gridViewPick);
        mFlowlayout = findViewById(R.id.flowlayout);
    }

    private void initData() {
        if (null != petInfo) {
            x.image().bind(avaterIv, petInfo.getAvatar());
            petNameTv.setText(petInfo.getName());
            petId = petInfo.getPetid();
        }

        picList = new ArrayList<>();
        String tempUrl = "ss";
        // The placeholder must be present before any photo is added, since removePlus always drops
        // the last entry.
        picList.add(tempUrl); //初始化只有一个加号
        phonePicAdapter = new PhonePicAdapter(getApplicationContext(), null, null, picList);
        gridView.setAdapter(phonePicAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                LogUtil.log(position);
                // sizeTemp is both the number of real photos and the index of the add tile; for
                // example, with 3 photos the size is 4, so tapping position 3 opens the chooser,
                // while position 0 to 2 opens the preview.
                int sizeTemp = picList.size() - 1;
                if (sizeTemp == position) {
                    // Caps the record at 9 photos, and at that point the add tile only shows an
                    // error.
                    if (sizeTemp >= 9) {
                        T.showShort(getApplicationContext(), getResources().getString(R.string.msg_error_sum));
                    } else {
                        Intent intent = new Intent(getApplicationContext(), DialogActivity.class);
                        startActivityForResult(intent, 500);
                    }
                } else {
                    // The preview gets a copy without the placeholder, so it only sees real
                    // photos.
                    ArrayList<String> intentList = new ArrayList<String>(picList.subList(0, picList.size() - 1));
                    ShowPicDetailActivity.gotoActivity(PetRecordActivity.this, intentList, position, 1);

                }
            }
        });
    }

    private void initListener() {
        record_type_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PetRecordActivity.this, RecordTypeAct.class);
                startActivityForResult(intent, 10010);
            }
        });
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postFeed(view);
            }
        });
        leftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.bloodRl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the blood check view only when the loaded record has blood data; otherwise
                // it shows a "no record" toast.
                if (null != recordListData.getBlood()) {
                    PetCheckBloodActivity.gotoActivity(PetRecordActivity.this, recordListData.getBlood(),
                            "返利规则");
                } else
                    T.showShort(getApplicationContext(), "暂无纪录");
            }
        });
        findViewById(R.id.normalRL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PetCheckOthPartActivity.gotoActivity(PetRecordActivity.this, petId, recordListData);
            }
        });
    }

    /**
     * Rebuilds the co-pet tag row from mCoPetList each time, so repeated selections don't stack
     * old tags.
     */
    private void showHisTag() {
        mFlowlayout.removeAllViews();
        //动态添加标签
        for (int i = 0; i < mCoPetList.size(); i++) {
            TextView viewTemp = (TextView) getLayoutInflater().inflate(R.layout.item_doctv, null);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            // Each tag gets a 5dp margin on all four sides, converted to pixels for the current
            // screen density.
            lp.setMargins(DensityUtils.dip2px(getApplicationContext(), 5),
                    DensityUtils.dip2px(getApplicationContext(), 5),
                    DensityUtils.dip2px(getApplicationContext(), 5),
                    DensityUtils.dip2px(getApplicationContext(), 5));
            viewTemp.setLayoutParams(lp);
            viewTemp.setText(mCoPetList.get(i).getName());
            mFlowlayout.addView(viewTemp);
        }

    }

    private void initFind() {
        petPicView = findViewById(R.id.pet_iv);
        imageOptions = new ImageOptions.Builder().setCircular(true).build();
    }


    /**
     * Parses a JSON object string into a map with Gson and logs the values under keys "33", "3"
     * and "10" when they are present.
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
     * 发送记录操作
     *
     * @param viewBtn 点击后按钮控件
     */
    protected void postFeed(View viewBtn) {
        // A record can't be saved without a type; -1 is the unset value.
        if (typeIndex == -1
                ) {
            T.showShort(getApplicationContext(), "请选择记录类型");
            return;
        }
        // A size below 2 means only the placeholder is present, so there is nothing to upload and
        // the body is sent without an addphotos array.
        if (picList.size() < 2) {
            postFeedAgain(viewBtn, null);
            return;
        }
        MyUtils.showWaitDialog(this);
        // The session token is appended as the sid query parameter of the upload request.
        String token = DataManager.getInstance().getToken();
        String url = "https://api.example/server/upload/files/record?sid=" + token;
        final Map<String, File> map = new HashMap<String, File>();
        // Disables the publish button while the upload runs so repeated taps don't start parallel
        // uploads; uploadFailed receives the button on the error paths.
        viewBtn.setClickable(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> photoListReturn = new ArrayList<String>();
                // Skips the trailing placeholder, and also any entry containing "http", since
                // those photos are already on the server.
                for (int i = 0; i < picList.size() - 1; i++) {
                    if (!picList.get(i).contains("http")) {
                        // Each compressed copy is named by its list index; for example, index 2
                        // becomes "2.jpg" in the lorlano folder on external storage, which keeps
                        // the keys of the map unique.
                        String urlfile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/lorlano/" + i + ".jpg";
                        PhotoUtil.compressImage(picList.get(i), urlfile);
                        File fileTemp = new File(urlfile);
                        map.put(fileTemp.getName(), fileTemp);
                    }
                }
                try {
                    // A blocking upload of every compressed file, which is why it runs off the
                    // main thread.
                    String uploadAvatarResult = UploadUtil.postFile(url, map);
                    LogUtil.log(uploadAvatarResult);
                    if (null != uploadAvatarResult) {

                        try {
                            JSONObject jsonObject = new JSONObject(uploadAvatarResult);
                            // Collects the "photo" URL of each object in the "data" array; a
                            // JSONException keeps the URLs read so far and still continues to
                            // postFeedAgain.
                            if (jsonObject.has("data")) {
                                JSONArray avatarJsonArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < avatarJsonArray.length(); i++) {
                                    JSONObject jsonObjectPhoto = (JSONObject) avatarJsonArray.get(i);
                                    String avatarUrl = jsonObjectPhoto.getString("photo");
                                    photoListReturn.add(avatarUrl);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Called from the worker thread; the reply is handled later through
                        // onRefresh.
                        postFeedAgain(viewBtn, photoListReturn);
                    } else {
                        MyUtils.uploadFailed(PetRecordActivity.this, viewBtn);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyUtils.uploadFailed(PetRecordActivity.this, viewBtn);
                }
            }
        }).start();
    }

    /**
     * Builds the save body; photoListReturn is null when nothing was uploaded, and then the
     * addphotos key is omitted entirely.
     */
    protected void postFeedAgain(View v, ArrayList<String> photoListReturn) {
        JSONArray addPicList = new JSONArray();
        JSONArray plusPicList = new JSONArray(); //需删除的老图片
        JSONObject jsObj = new JSONObject();
        try {
            // A recordId of 0 asks the server to create a new record; any other value updates that
            // record.
            jsObj.put("recordid", recordId); // 记录Id
            jsObj.put("typeid", typeIndex); //记录类型id
            jsObj.put("recordtime", time_tv.getText().toString()); //日期
            jsObj.put("weight", ed_weight.getText().toString().trim());// 体重
            jsObj.put("height", ed_height.getText().toString().trim());// 身高
            jsObj.put("remark", ed_content.getText().toString().trim());// 备注
            jsObj.put("dogid", petId);// 宠物ID
            JSONArray arrayPet = new JSONArray();
            // 添加数组
            //多宠
            for (int i = 0; i < mCoPetList.size(); i++) {
                JSONObject phoObjTemp = new JSONObject();
                phoObjTemp.put("id", mCoPetList.get(i).getPetid());
                arrayPet.put(phoObjTemp);
            }
            jsObj.put("pets", arrayPet);
            // 添加数组
            if (null != photoListReturn) {
                for (int i = 0; i < photoListReturn.size(); i++) {
                    JSONObject phoObjTemp = new JSONObject();
                    phoObjTemp.put("photo", photoListReturn.get(i));//图片地址
                    addPicList.put(phoObjTemp);
                }
                jsObj.put("addphotos", addPicList);
            }
            // For each old URL, picList is scanned. A match breaks out of the scan, and reaching
            // the last index without a match marks the photo for deletion. Because the last entry
            // is the placeholder, it never matches. For example, with old [A, B] and picList [A,
            // local, ss], A matches at j=0, while B reaches j=2 and is deleted with the picid of
            // photos[1].
            if (null != oldRecordPicList) {
                for (int i = 0; i < oldRecordPicList.size(); i++) {
                    for (int j = 0; j < picList.size(); j++) {
                        if (oldRecordPicList.get(i).equals(picList.get(j))) {
                            break;
                        } else if (j == picList.size() - 1) {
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
        // The reply comes back to onRefresh tagged "/record/save".
        MyUtils.postToServer(this, jsObj, null,
                "/record/save");
    }

    /**
     * Confirm discards the edits and closes the screen; cancel only closes the dialog.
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
        // Unregisters before teardown so no server reply is delivered to a destroyed screen.
        Utils.unRegisterUIHandler(this);
        super.onDestroy();
    }


    /**
     * Deletion is only sent when the user confirms.
     */
    protected void dialogSys() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否确定要删除此记录？");
        builder.setTitle("宠信");
        builder.setPositiveButton("确认",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteRec(); //确定删除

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
     * The delete request needs only the record id; the reply is handled in handleReturnObj under
     * "/record/delete".
     */
    private void deleteRec() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("recordid", recordId); // 记录Id
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null,
                "/record/delete");
    }

    /**
     * Opens a date picker preset to today and writes the chosen date into time_tv.
     */
    private void showBirthDialog() {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        Date mydate = new Date(); //获取当前日期Date对象
        calendar.setTime(mydate);//为Calendar对象设置时间为当前日期
        DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int year,
                                  int month, int dayOfMonth) {
                // DatePicker months are 0-based, hence +1. The parts are not zero-padded, so the
                // 5th day of month index 2 gives "Y-3-5", unlike the "yyyy-MM-dd" text set for new
                // records.
                time_tv.setText(year + "-" + (month + 1) + "-"
                        + dayOfMonth);

            }
        };
        DatePickerDialog dialog = new DatePickerDialog(this,
                dateListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );
        dialog.show(); //显示对话框
        // The max date is applied to the shown dialog's picker so that days after today can't be
        // chosen.
        DatePicker dataPicker = dialog.getDatePicker();
        //设置日期显示在当前日期之前，也就是最大日期后，会显示不可点击
        dataPicker.setMaxDate(mydate.getTime());
    }

    private void initCondition() {
        rl_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBirthDialog();
            }
        });
        // Edit mode: the record id, type and "修改" (modify) label come from the passed record.
        if (getIntent().hasExtra("recordListData")) {
            recordListData = (RecordListData) getIntent().getSerializableExtra("recordListData");
            recordId = recordListData.getRecordid();
            typeIndex = recordListData.getTypeid();
            rightTv.setText("修改");
        }
        // Type 1 and 2 records hide the save button and both selector arrows; a new record has
        // type -1, so this only applies when editing.
        if (typeIndex == 1 || typeIndex == 2) { //类型1和2不支持编辑
            rightTv.setVisibility(View.GONE);
            findViewById(R.id.arrow2).setVisibility(View.GONE);
            findViewById(R.id.arrow1).setVisibility(View.GONE);
        }
        if (recordId == 0) {
            // New records default to today's date in yyyy-MM-dd.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String date = sdf.format(new Date());
            time_tv.setText(date);
        } else {
            type_tv.setText(recordListData.getRecordtype());
            if (null != recordListData.getRecordtime()) {
                // Keeps the first 10 characters, the yyyy-MM-dd date part of the stored time.
                time_tv.setText(recordListData.getRecordtime().substring(0, 10));
            }
            // Appending "" turns the numeric weight and height into text for the inputs.
            ed_weight.setText(recordListData.getWeight() + "");
            ed_height.setText(recordListData.getHeight() + "");
            if (null != recordListData.getRemark())
                ed_content.setText(recordListData.getRemark());

            // Created in every edit, even with no photos, so edits always send a deletephotos
            // array.
            oldRecordPicList = new ArrayList<String>();
            if (recordListData.getPhotos().size() > 0) {
                for (int i = 0; i < recordListData.getPhotos().size(); i++) {
                    oldRecordPicList.add(recordListData.getPhotos().get(i).getPhoto());
                }
                // Adds the server URLs ahead of the placeholder; their "http" prefix keeps
                // postFeed from uploading them again.
                handlePicList(oldRecordPicList);
            }
            if (recordListData.getRecordtype().equals("体检")) {
                isTijian = true;
                // Check-up records show the check section instead of the photo grid.
                showType(0);
            }
            // The record is view-only when opened with "fromWh" or when it is a check-up;
            // otherwise a delete button is offered.
            if (getIntent().hasExtra("fromWh") || isTijian) {
                //只显示查看不支持编辑
                ed_weight.setEnabled(false);
                ed_height.setEnabled(false);
                ed_content.setEnabled(false);
                rl_time.setClickable(false);
                record_type_rl.setClickable(false);
                rightTv.setVisibility(View.GONE);
            } else if (!isTijian) {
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

    /**
     * Deletion always goes through the confirmation dialog.
     */
    private void doDelete() {
        dialogSys();
    }

    /**
     * Saves the form fields without photos or co-pets, after the same type check as postFeed, and
     * shows the wait dialog before posting.
     */
    private void publicRec() {
        if (typeIndex == -1
                ) {
            T.showShort(getApplicationContext(), "请选择记录类型");
            return;
        }
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("recordid", recordId); // 记录Id
            jsObj.put("typeid", typeIndex); //记录类型id
            jsObj.put("recordtime", time_tv.getText().toString()); //日期
            jsObj.put("weight", ed_weight.getText().toString().trim());// 体重
            jsObj.put("height", ed_height.getText().toString().trim());// 身高
            jsObj.put("remark", ed_content.getText().toString().trim());// 备注
            jsObj.put("dogid", petId);// 宠物ID
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.showWaitDialog(this);
        MyUtils.postToServer(this, jsObj, null,
                "/record/save");
    }


    /**
     * 显示记录或列板
     *
     * @param typeInt 若为体检记录，不显示照片选择部分
     */
    void showType(int typeInt) {
        // 0 shows the check section and hides photos; any other value does the reverse.
        if (typeInt == 0) {//隐藏照片部分，显示检查部分
            findViewById(R.id.picLL).setVisibility(View.GONE);
            findViewById(R.id.checkLL).setVisibility(View.VISIBLE);
        } else {//显示照片部分，隐藏检查部分
            findViewById(R.id.picLL).setVisibility(View.VISIBLE);
            findViewById(R.id.checkLL).setVisibility(View.GONE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed sub-screens are ignored entirely.
        if (resultCode == android.app.Activity.RESULT_OK) {
            switch (requestCode) {
                case 500://点击添加照片，显示弹窗选择结果
                    // The chooser returns 1 for camera and 2 for local pictures; 0 when absent
                    // falls through to no action.
                    int resultInt = data.getIntExtra("dialog", 0);
                    handleChooseResult(resultInt);
                    break;
                case 510://点击选择图片列表获取结果刷新
                    ArrayList<String> resultList = data
                            .getStringArrayListExtra("localPic");
                    handlePicList(resultList);
                    break;
                case 520://点击相机获取返回结果刷新
                    ArrayList<String> camerList = new ArrayList<>();
                    // cameraImgPath was set by openCamera and survives process recreation through
                    // onSaveInstanceState.
                    camerList.add(cameraImgPath);
                    handlePicList(camerList);
                    break;
                case 530://获取预览页面图片列表后刷新
                    ArrayList<String> photoListTemp = data
                            .getStringArrayListExtra("picSum");
                    // The preview returns the full ordered list, which replaces the current
                    // photos.
                    chagePicList(photoListTemp);
                    break;
                case 540:
                    //共同养宠选择结果返回，刷新界面
                    List<PetInfo> petInfoTemp = (ArrayList<PetInfo>) data.getSerializableExtra("petInfo");
                    if (petInfoTemp.size() > 0) {
                        ((TextView) findViewById(R.id.activity_publish_publish_tag_attr)).setText(
                                petInfoTemp.get(0).getName() + "等");
                        x.image().bind(petPicView, petInfoTemp.get(0).getAvatar(), imageOptions);
                        petPicView.setVisibility(View.VISIBLE);
                    }
                    mCoPetList = petInfoTemp;
                    int dogidTmp = petId;
                    // Removes the pet being recorded from the co-pet list, so the same id isn't
                    // sent both as dogid and in pets.
                    for (int i = 0; i < mCoPetList.size(); i++) { //防止选中的宠物包含上传者
                        if (mCoPetList.get(i).getPetid() == dogidTmp) {
                            mCoPetList.remove(i);
                        }
                    }
                    showHisTag();
                    break;
                case 10010: //选择记录类型，界面显示和记录类型刷新
                    String recNameTmp = data.getStringExtra("name");
                    type_tv.setText(recNameTmp);
                    // A missing id falls back to -1, which again blocks saving until a type is
                    // chosen.
                    typeIndex = data.getIntExtra("id", -1);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 用预览页返回的照片列表替换当前列表，并在末尾补上加号图标
     *
     * @param photoListTemp 有序照片列表
     */
    private void chagePicList(ArrayList<String> photoListTemp) {
        picList.clear();
        picList.addAll(photoListTemp);
        // The preview list has no placeholder, so addPlus restores it.
        addPlus(picList);
        phonePicAdapter.notifyDataSetChanged();
    }

    /**
     * 新增照片到列表中并刷新列表界面
     *
     * @param resultList 返回的照片地址，不带加号
     */
    private void handlePicList(ArrayList<String> resultList) {
        // Assumes the list ends with the placeholder; the new photos go in front of it.
        removePlus(picList);
        picList.addAll(resultList);
        addPlus(picList);
        phonePicAdapter.notifyDataSetChanged();
    }

    /**
     * Appends the same "ss" placeholder that initData uses, so the grid shows an add tile last.
     */
    private void addPlus(ArrayList<String> picList2) {
        String tempUrl = "ss";
        picList2.add(tempUrl);
    }

    /**
     * Drops the last element; callers must only pass a non-empty list that ends with the
     * placeholder.
     */
    private void removePlus(ArrayList<String> picList2) {
        picList2.remove(picList2.size() - 1);
    }

    /**
     * 点击添加照片按钮后，刷新界面获的结果处理
     *
     * @param resultInt 获取是本地还是拍照
     */
    private void handleChooseResult(int resultInt) {
        switch (resultInt) {
            case 1: //拍照
                openCamera();
                break;
            case 2: //本地图片
                // Asks for the remaining slots, 9 minus the real photos; for example, 3 photos
                // give a size of 4, so 9 - 4 + 1 = 6.
                LocalPicListActivity.gotoActivity(this, 9 - picList.size() + 1);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the camera target path, because the process can be killed while the camera app is
        // in front.
        outState.putString("cameraImgPath", cameraImgPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        cameraImgPath = savedInstanceState.getString("cameraImgPath");
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        // A timestamped name keeps each capture from overwriting an earlier one.
        cameraImgPath = Environment.getExternalStorageDirectory() + "/lorlano/" + System.currentTimeMillis() + ".jpg";
        File vFile = new File(cameraImgPath);
        if (!vFile.exists()) {
            // Creates the lorlano folder if needed so the camera app can write the file.
            File vDirPath = vFile.getParentFile();
            vDirPath.mkdirs();
        }
        Uri uri = Uri.fromFile(vFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full image to this path, which the 520 result
        // then reads.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 520);
    }

    /**
     * Co-owned pets chosen on the 540 result, sent as "pets"; it starts empty.
     */
    private List<PetInfo> mCoPetList = new ArrayList<>();//共同养宠宠物对象

    /**
     * Starts a new-record screen for the given pet; since startActivity is used, no result is
     * delivered back.
     */
    public static void gotoActivity(Activity con, NewPetInfo.DataBean petInfo) {
        Intent intent = new Intent(con, PetRecordActivity.class);
        intent.putExtra("petInfo", petInfo);
        con.startActivity(intent);
    }

    @Override
    public void onRefresh(Object obj) {
        // Only a Message with what 0 and a Bundle payload is handled; other refresh objects are
        // ignored.
        if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;
            int what = msg.what;
            if (what == 0 && msg.obj instanceof Bundle) {
                handleReturnObj((Bundle) msg.obj);
            }
        }
    }

    void handleReturnObj(Bundle bundleTemp) {
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");

        // A successful save returns the saved record as "newData" and closes the screen; if the
        // reply has no data, the screen stays open.
        if (apiName.equals("/record/save")) {//保存记录
            Gson gson = new Gson();
            FetchRecordSingleResult listResult = gson.fromJson(apiResult, FetchRecordSingleResult.class);
            if (null != listResult.getData()) {
                Intent intentTemp = new Intent();
                intentTemp.putExtra("newData", listResult.getData());
                setResult(android.app.Activity.RESULT_OK, intentTemp);
                finish();
            }

        }

        // The delete result carries the deleted recordId so the caller can drop it from its list.
        if (apiName.equals("/record/delete")) {//删除记录
            Intent intentTemp = new Intent();
            intentTemp.putExtra("delete", recordId);
            setResult(android.app.Activity.RESULT_OK, intentTemp);
            finish();

        }

    }
}
