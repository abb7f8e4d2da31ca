/*
 * Edits a company's name, phone, opening time, address and introduction, prefilled from the stored
 * Profile, and lets the user pick or shoot a background picture, then crop and upload it. Saving
 * runs from the right header button through validation to a "/company/save" post tagged with this
 * activity. The reply arrives as a NetResult on EventBus, is filtered by that tag, and is then
 * written into the profile's Company and persisted. The picture flow runs through
 * onActivityResult: a pick or a capture leads to a crop, and the crop leads to display plus an
 * upload on a worker thread. The bgIv path carries the image file across all of these steps.
 */
package com.lorlano.app.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.avoscloud.chat.contrib.util.PhotoUtil;
import com.lorlano.app.Consts;
import com.lorlano.app.MainAction;
import com.lorlano.app.R;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.utils.GetTimeFormat;
import com.lorlano.app.utils.ImageUtils;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.UploadUtil;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.app.utils.permission.PermissionsUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class ComInfoAddActivity extends Activity {

    /**
     * Reloaded from DataManager in initView and again when the save result arrives. mCompany is
     * only assigned in handleReturnObj.
     */
    Profile mProfile;
    Profile.Company mCompany;


    @InjectView(R.id.tv_name)
    EditText tvName;
    @InjectView(R.id.tv_tel)
    EditText tvTel;
    @InjectView(R.id.tv_time)
    EditText tvTime;
    @InjectView(R.id.tv_addr)
    EditText tvAddr;
    @InjectView(R.id.tv_content)
    EditText tvContent;
    @InjectView(R.id.bg_rl)
    RelativeLayout bg_rl;
    @InjectView(R.id.bg_iv)
    ImageView bg_iv;


    /**
     * Absolute path of the image being captured or cropped. It is set before the camera or cropper
     * starts, so the result handlers know which file to read.
     */
    String bgIv="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_com_info_add);
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {
        // Fields and the background image are prefilled only when the profile already has a
        // company. Otherwise they start empty.
        mProfile = DataManager.getInstance().getProfile();
        if (mProfile.getCompany() != null) {
            tvAddr.setText(mProfile.getCompany().address);
            tvContent.setText(mProfile.getCompany().introduction);
            tvName.setText(mProfile.getCompany().name);
            Editable etext = tvName.getText();
            // Puts the cursor at the end of the prefilled name so typing appends to it.
            Selection.setSelection(etext, etext.length());
            tvTel.setText(mProfile.getCompany().telephone);
            tvTime.setText(mProfile.getCompany().opentime);
            x.image().bind(bg_iv, mProfile.getHeadPic());
        }

        // 头像点击事件
        bg_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker dialog appears only after the storage and camera permissions listed
                // at the bottom are granted.
                PermissionsUtils.getInstance().chekPermissions(ComInfoAddActivity.this, permissions, new PermissionsUtils.IPermissionsResult() {
                    @Override
                    public void passPermissons() {
                        new AlertDialog.Builder(ComInfoAddActivity.this).setItems(R.array.picture_picker, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // which indexes R.array.picture_picker: 0 opens the gallery, 1
                                    // the camera. For the camera, bgIv is fixed first so the
                                    // capture is written to a known file under /lorlano/.
                                    if (which == 0) {
                                        ImageUtils.pickImage(ComInfoAddActivity.this);
                                    } else if (which == 1) {
                                        bgIv = Environment.getExternalStorageDirectory().getAbsolutePath() + "/lorlano/" + GetTimeFormat.getRandTimeString() + ".jpg";
                                        ImageUtils.getImageFromCameraForBg(ComInfoAddActivity.this, bgIv);

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).create().show();
                    }

                    @Override
                    public void forbitPermissons() {
                        Toast.makeText(ComInfoAddActivity.this, "权限授权不通过，请去应用管理中授权!", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @OnClick({R.id.header_left, R.id.header_right})
    public void onClick(View view) {
        // Any other id falls through the switch and does nothing.
        switch (view.getId()) {
            case R.id.header_left:
                finish();
                break;
            case R.id.header_right:
                saveInfo();
                break;
        }
    }

    private void saveInfo() {

        // Checks run in order, and the first blank field shows its message and stops the save.
        // Input of only spaces counts as blank after trim. The introduction may be empty.
        if (tvName.getText().toString().trim().isEmpty()) {
            T.showShort(getApplicationContext(), "请输入店铺名称！");
        } else if (tvTel.getText().toString().trim().isEmpty()) {
            T.showShort(getApplicationContext(), "请输入手机号或者固定电话！");
        } else if (tvTime.getText().toString().trim().isEmpty()) {
            T.showShort(getApplicationContext(), "请输入时间！");
        } else if (tvAddr.getText().toString().trim().isEmpty()) {
            T.showShort(getApplicationContext(), "请输入具体地址！");
        } else {
            saveComInfo();
        }
    }

    private void saveComInfo() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("name", tvName.getText().toString().trim());
            jsObj.put("telephone", tvTel.getText().toString().trim());
            jsObj.put("opentime", tvTime.getText().toString().trim());
            jsObj.put("address", tvAddr.getText().toString().trim());
            jsObj.put("introduction", tvContent.getText().toString().trim());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // this is passed both as context and as the tag that comes back in NetResult.obj for
        // onMessage to compare.
        MyUtils.postNewServer(this, jsObj, "/company/save", this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // While stopped, this instance receives no NetResult events, so a reply that arrives then
        // is not handled.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Delivery on the main thread lets handleReturnObj read the EditTexts and call finish
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(NetResult event) {
        if (event.obj.equals(this)) { /* filter out result intended for us only */
            handleReturnObj(event.apiString, event.resultString);
        }
    }

    void handleReturnObj(String apiName, String apiResult) {
        // Only "/company/save" is handled, and apiResult is not read, so any delivered result for
        // that api shows the success message.
        if (apiName.equals("/company/save")) {
            T.showShort(getApplicationContext(), "更新成功");
            mProfile = DataManager.getInstance().getProfile();
            mCompany = mProfile.getCompany();
            // A profile saved for the first time has no Company, so one is created here.
            if (mCompany == null) {
                mCompany = new Profile.Company();
            }

            // Values are read from the fields when the reply arrives, not from the JSON that was
            // sent. They are then persisted with saveProfile before the screen closes.
            mCompany.address = tvAddr.getText().toString().trim();
            mCompany.name = tvName.getText().toString().trim();
            mCompany.telephone = tvTel.getText().toString().trim();
            mCompany.opentime = tvTime.getText().toString().trim();
            mCompany.introduction = tvContent.getText().toString().trim();
            mProfile.setCompany(mCompany);
            DataManager.getInstance().saveProfile(mProfile);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the path if the activity is recreated while the camera or crop screen is in front,
        // so onActivityResult can still find the file.
        outState.putString("bgIv", bgIv);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        bgIv = savedInstanceState.getString("bgIv");
    }

    // 处理选图、裁剪和拍照的返回结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored. A pick or a capture starts a crop, and a
        // finished crop displays and uploads the image.
        if (resultCode == RESULT_OK) {
            if (requestCode == Consts.REQUEST_CODE_PICK_IMAGE) {
                if (data != null) {
                    Uri uri = data.getData();
                    // Makes sure the /lorlano/ folder exists before the crop writes its output
                    // there.
                    File fileTemp = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/lorlano/");
                    if (!fileTemp.exists()) {
                        try {
                            fileTemp.mkdirs();
                        } catch (Exception ex) {
                        }
                    }

                    // Each pick gets a fresh path, and the crop writes its result to it.
                    bgIv = Environment.getExternalStorageDirectory().getAbsolutePath() + "/lorlano/" + GetTimeFormat.getRandTimeString() + ".jpg";
                    ImageUtils.getCropHeadImageForBg(ComInfoAddActivity.this, uri, bgIv);

                }
            } else if (requestCode == Consts.REQUEST_CODE_CROP_IMAGE) {
                // Shows the cropped file at once, before the upload finishes.
                x.image().bind(bg_iv, bgIv);
                try {
                    // Compression and the upload block on file and network I/O, which Android does
                    // not allow on the main thread for network calls.
                    new Thread(){
                        @Override
                        public void run() {
                            // The compressed copy always goes to the same 0.jpg, so each upload
                            // overwrites the previous one.
                            String urlfile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/lorlano/0.jpg";
                            PhotoUtil.compressImage(bgIv, urlfile);  //压缩后获得图片上传
                            File fileTemp = new File(urlfile);
                            Profile profileTemp = DataManager.getInstance().getProfile();
                            profileTemp.setTopicPic("file://"+bgIv);
                            DataManager.getInstance().setProfile(profileTemp);
                            Map<String, File> map = new HashMap<String, File>();
                            map.put("files", fileTemp);
                            // 上传的值为SID、图片的参数为FILE
                            String token = DataManager.getInstance().getToken();
                            String url = "https://api.example/server/user/updatetopic?sid="+token;
                            // A null result skips parsing. Otherwise the reply is expected to look
                            // like {"data":{"topicPic":url}}.
                            String uploadAvatarResult = UploadUtil.postProuctFile(url, map);
                            if(uploadAvatarResult!=null){
                                try {
                                    JSONObject jsonObject = new JSONObject(uploadAvatarResult);
                                    if(jsonObject.has("data")){
                                        JSONObject avatarJsonArray = jsonObject.getJSONObject("data");
                                        if(avatarJsonArray.has("topicPic")) {
                                            String avatarUrl = avatarJsonArray.getString("topicPic");
                                            // A fresh Profile carries only the returned URL, set
                                            // as both topic and head picture, into
                                            // MainAction.updateProfile.
                                            Profile profile = new Profile();
                                            profile.setTopicPic(avatarUrl);
                                            profile.setHeadPic(avatarUrl);
                                            // 更新数据库
                                            MainAction.getInstance().updateProfile(profile);
                                        }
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
            } else if (requestCode == Consts.REQUEST_CODE_CAPTURE_CAMEIA) {
                // 拍照
                ImageUtils.getCropHeadImageForBg(ComInfoAddActivity.this, ImageUtils.getUriForFile(this, new File(bgIv)), bgIv);
            }
        }
    }
    // 运行时申请的权限
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
}
