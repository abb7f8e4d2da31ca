/*
 * Shows the stored user profile and lets the user change avatar, nickname, sex, phone, address and
 * city. Each row click starts a picker or editor activity with startActivityForResult, and
 * onActivityResult routes the returned request code to update the on-screen text and send
 * MainAction.updateProfile a new Profile that holds only the changed field. An avatar change runs
 * from gallery or camera to crop, then the crop result is scaled, saved, shown as a circle and
 * uploaded on a background thread. A location listener started by getLoc can fill in the city from
 * a location fix, and onStop unregisters and stops that service if it was started.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.service.LocationService;
import com.lorlano.app.AppApplication;
import com.lorlano.app.Consts;
import com.lorlano.app.MainAction;
import com.lorlano.app.R;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.log.LogPrinter;
import com.lorlano.app.utils.ImageUtils;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.UploadUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ProfileActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "ProfileActivity";
    private View back;
    private View avatarView;
    private View nicknameView;
    private View sexView;
    private View phoneView;
    private View homeView;

    private ImageView avatar;
    private TextView nicknameTxt;
    private TextView sexTxt;
    private TextView phoneTxt;
    private TextView homeTxt;
    /**
     * Holds the avatar bitmap currently shown; after a crop it is replaced by the circular bitmap,
     * and the decoded and scaled bitmaps in between are recycled.
     */
    private Bitmap bmp;
    /**
     * One file name shared by camera capture, crop output, the saved copy and the upload key, each
     * under a different directory.
     */
    private String avatarName = "avatar.jpg";

    /**
     * Stays null until getLoc runs, which is why onStop checks it before unregistering.
     */
    private LocationService locationService;

    TextView locTextView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile);

        back = findViewById(R.id.header_left);
        back.setOnClickListener(this);

        avatarView = findViewById(R.id.avatar_layout);
        nicknameView = findViewById(R.id.nickname_layout);
        sexView = findViewById(R.id.sex_layout);
        phoneView = findViewById(R.id.phone_layout);
        homeView = findViewById(R.id.home_layout);

        locTextView = (TextView)findViewById(R.id.loc_tv);

        avatarView.setOnClickListener(this);
        nicknameView.setOnClickListener(this);
        sexView.setOnClickListener(this);
        phoneView.setOnClickListener(this);
        homeView.setOnClickListener(this);

        avatar = (ImageView) findViewById(R.id.avatar);
        nicknameTxt = (TextView) findViewById(R.id.editor);
        sexTxt = (TextView) findViewById(R.id.sex);
        phoneTxt = (TextView) findViewById(R.id.phone);
        homeTxt = (TextView) findViewById(R.id.home);

        // When no profile is stored, every field keeps its layout default.
        Profile profile = DataManager.getInstance().getProfile();
        if (profile != null) {
            if (profile.getAvatar() != null) {
                LogUtil.log(profile.getAvatar());
                String urlPic = profile.getAvatar();
                // Draws the avatar circular and skips the in-memory cache, so a changed avatar is
                // not served from a cached bitmap.
                ImageOptions imageOptions = new ImageOptions.Builder()
                        .setLoadingDrawableId(R.drawable.avatar)
                        .setCircular(true)
                        .setUseMemCache(false).build();
                x.image().bind(avatar, urlPic, imageOptions );
            }
            nicknameTxt.setText(profile.getNickname());
            setSexText(profile.getSex());
            phoneTxt.setText(profile.getMobile());
            homeTxt.setText(profile.getAddress());
            locTextView.setText(profile.getCity());
        }
        // This row opens the address editor rather than taking a live location fix; the chosen
        // city comes back under REQUEST_CODE_LOC.
        findViewById(R.id.loc_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getNewLoc();
            }
        });

        findViewById(R.id.change_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ProfileActivity.this, AccouttListActivity.class));
            }
        });

    }

    /**
     * Only code 2 shows "女"; every other value, including 0 or an unset sex, shows "男".
     */
    private void setSexText(int sex) {
        sexTxt.setText(sex == 2 ? "女" : "男");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The shared header is set on every resume, so it is correct again after returning from
        // any editor activity.
        TextView title = (TextView) findViewById(R.id.header_title);
        title.setVisibility(View.VISIBLE);
        title.setText(R.string.my);
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity with the fields bound in onCreate, so only those rows
        // react.
        if (v == back) {
            this.finish();
        } else if (v == avatarView) {
            new AlertDialog.Builder(this).setItems(R.array.picture_picker,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            System.out.println("which:" + which);

                            // which is the index into R.array.picture_picker: 0 picks from the
                            // gallery, 1 uses the camera, and any other index does nothing.
                            if (which == 0) {
                                // pick image on external storage.
                                ImageUtils.pickImage(ProfileActivity.this);
                            } else if (which == 1) {
                                // get image from camera.
                                ImageUtils.getImageFromCamera(ProfileActivity.this, avatarName);
                            }
                        }
                    }).create().show();
        } else if (v == nicknameView) {
            Intent intent = new Intent(this, EditorActivity.class);
            // "from" tells EditorActivity which field it edits (1 nickname, 2 phone, 3 home); the
            // edited text comes back in the "result" extra.
            intent.putExtra("from", 1);
            intent.putExtra("title", getResources().getString(R.string.nickname));
            startActivityForResult(intent, Consts.REQUEST_CODE_NICKNAME);
        } else if (v == sexView) {
            startActivityForResult(new Intent(this, SexActivity.class), Consts.REQUEST_CODE_SEX);
        } else if (v == phoneView) {
            Intent intent = new Intent(this, EditorActivity.class);
            intent.putExtra("from", 2);
            intent.putExtra("title", getResources().getString(R.string.phone));
            startActivityForResult(intent, Consts.REQUEST_CODE_PHONE);
        } else if (v == homeView) {
            Intent intent = new Intent(this, EditorActivity.class);
            intent.putExtra("from", 3);
            intent.putExtra("title", getResources().getString(R.string.home));
            startActivityForResult(intent, Consts.REQUEST_CODE_HOME);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled or failed result is ignored entirely, so no field or profile changes.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Consts.REQUEST_CODE_PICK_IMAGE) {
                if (data != null) {
                    Uri uri = data.getData();
                    // The gallery image is sent to the crop step, which writes avatarName and
                    // returns with REQUEST_CODE_CROP_IMAGE.
                    ImageUtils.getCropImage(this, uri, avatarName);
                }
            } else if (requestCode == Consts.REQUEST_CODE_CROP_IMAGE) {
                try {
                    // Reads the cropped output from the app's external files directory.
                    File avatarFile = new File(getExternalFilesDir(null), avatarName);
                    FileInputStream f = new FileInputStream(avatarFile);
                    bmp = BitmapFactory.decodeStream(f);
                    f.close();

                    // Shrinks the crop to 130 by 130 before it is saved and rounded.
                    Bitmap tmp = ImageUtils.getScaleImage(bmp, 130, 130);

                    boolean sdCardExist = Environment.getExternalStorageState().equals(
                            android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
                    // When external storage is not mounted, nothing is saved, shown or uploaded,
                    // although the crop was already decoded.
                    if (sdCardExist) {
                        // The scaled copy is saved at the root of external storage, and this path
                        // becomes the local avatar URI.
                        File target = new File(Environment.getExternalStorageDirectory(), avatarName);
                        ImageUtils.saveBitmapToFile(tmp, target);

                        Bitmap targetBitmap = ImageUtils.createCircleImage(tmp);
                        // Both source bitmaps are recycled only after the circular copy exists;
                        // bmp then refers to that copy.
                        bmp.recycle();
                        tmp.recycle();
                        bmp = targetBitmap;
                        avatar.setImageBitmap(bmp);


                        // Needs a stored profile; its avatar is switched to the local file URI at
                        // once, so the UI shows the new picture before the upload finishes.
                        final Profile profileTemp = DataManager.getInstance().getProfile();
                        profileTemp.setAvatar("file://" + target.getAbsolutePath());
                        DataManager.getInstance().setProfile(profileTemp);
                        MainAction.getInstance().sendUIMessage(10020, profileTemp.getAvatar());

                        // The upload sends the full-size cropped file, not the 130 by 130 copy,
                        // keyed by avatarName.
                        final Map<String, File> map = new HashMap<>();
                        map.put(avatarName, avatarFile);
                        // Network work runs off the main thread; its result only reaches the
                        // server profile through updateProfile and never touches the views.
                        new Thread() {
                            @Override
                            public void run() {
                                String token = DataManager.getInstance().getToken();
                                // The session token goes in the sid query parameter.
                                String url = "https://sev.petapp.example/server/upload/files/avatar?sid=" + token;
                                String uploadAvatarResult = UploadUtil.postFile(url, map);
                                if (uploadAvatarResult != null) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(uploadAvatarResult);
                                        // Expects a "data" array whose first object has a "photo"
                                        // URL; a missing key or empty array leaves the server
                                        // avatar unchanged, and malformed JSON is only printed.
                                        if (jsonObject.has("data")) {
                                            JSONArray avatarJsonArray = jsonObject.getJSONArray("data");
                                            if (avatarJsonArray != null && avatarJsonArray.length() > 0) {
                                                JSONObject obj = (JSONObject) avatarJsonArray.get(0);
                                                String avatarUrl = obj.getString("photo");
                                                LogPrinter.d(TAG, "avatarUrl:" + avatarUrl);
                                                Profile profile = new Profile();
                                                profile.setAvatar(avatarUrl);
                                                MainAction.getInstance().updateProfile(profile);
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }.start();


                    }

                } catch (Exception e) {
                    // Any read or decode failure during crop handling is printed and the shown
                    // avatar stays as it was.
                    e.printStackTrace();
                }
            }//system capture
            else if (requestCode == Consts.REQUEST_CODE_CAPTURE_CAMEIA) {
                // The camera wrote its photo to the external cache directory under avatarName;
                // that file is passed to the crop step.
                ImageUtils.getCropImage(this, Uri.fromFile(new File(getExternalCacheDir(), avatarName)), avatarName);
            } else if (requestCode == Consts.REQUEST_CODE_NICKNAME) {
                // These editor branches read from data, so they require a non-null result intent.
                String nickname = data.getStringExtra("result");
                nicknameTxt.setText(nickname);
                Profile profile = new Profile();
                profile.setNickname(nickname);
                MainAction.getInstance().updateProfile(profile);
            } else if (requestCode == Consts.REQUEST_CODE_SEX) {
                // If the "sex" extra is missing, the currently stored value is kept; the stored
                // profile is changed in place as well as sent for update.
                int sex = data.getIntExtra("sex", DataManager.getInstance().getProfile().getSex());
                DataManager.getInstance().getProfile().setSex(sex);
                Profile profile = new Profile();
                profile.setSex(sex);
                MainAction.getInstance().updateProfile(profile);
                setSexText(sex);
            } else if (requestCode == Consts.REQUEST_CODE_PHONE) {
                String phone = data.getStringExtra("result");
                phoneTxt.setText(phone);
                Profile profile = new Profile();
                profile.setMobile(phone);
                MainAction.getInstance().updateProfile(profile);
            } else if (requestCode == Consts.REQUEST_CODE_HOME) {
                String home = data.getStringExtra("result");
                homeTxt.setText(home);
                Profile profile = new Profile();
                profile.setAddress(home);
                MainAction.getInstance().updateProfile(profile);
            } else if (requestCode == Consts.REQUEST_CODE_LOC) {
                // The address editor returns the chosen city in "result", which becomes the
                // profile city.
                String home = data.getStringExtra("result");
                locTextView.setText(home);
                Profile profile = new Profile();
                profile.setCity(home);
                MainAction.getInstance().updateProfile(profile);
            }
        }
    }

    /**
     * Receives fixes only after getLoc registers it; a null fix or a server-error fix never
     * reaches logMsg.
     */
    private BDLocationListener mListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (null != location && location.getLocType() != BDLocation.TypeServerError) {
                StringBuffer sb = new StringBuffer(256);
                // A null city is appended as the text "null", which logMsg treats as failure.
                sb.append(location.getCity());
                if (location.getLocType() == BDLocation.TypeServerError) {
                    sb.append("服务端网络定位失败，请稍候重新尝试");
                } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                    sb.append("网络不通导致定位失败，请检查网络是否通畅");
                } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                    sb.append("无法获取有效定位，请尝试重启手机");
                }
                logMsg(sb.toString());
            }
        }
    };

    /**
     * If the text contains "null" it only shows a failure hint; otherwise it drops the last
     * character, shows the rest and sends it as the new city.
     */
    public void logMsg(String str) {
        if (str.contains("null")) {
            locTextView.setHint("定位失败，请稍后重新尝试");
        } else {
            // For example, a five-character string becomes its first four characters.
            String location = str.substring(0, str.length() - 1);
            try {
                if (locTextView != null) {
                    locTextView.setText(location);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Profile profile = new Profile();
            profile.setCity(location);
            MainAction.getInstance().updateProfile(profile);
        }
    }


    /**
     * Runs only if getLoc started the service, so the listener stops receiving fixes once the page
     * is hidden.
     */
    @Override
    protected void onStop() {
        // 个人主页页面不需要再定位了，停掉定位服务 并移除监听器
        if (null != locationService) {
            locationService.unregisterListener(mListener);
            locationService.stop();
        }

        super.onStop();
    }



    /**
     * Opens the address editor; the chosen city comes back through onActivityResult under
     * REQUEST_CODE_LOC.
     */
    protected void getNewLoc() {
        Intent r = new Intent(this, PersonAddressEditorActivity.class);
        startActivityForResult(new Intent(this, PersonAddressEditorActivity.class), Consts.REQUEST_CODE_LOC);
    }

    /**
     * Chooses the location option from this activity's "from" extra: 0 uses the default option, 1
     * uses getOption, and any other value keeps the current one; the listener is registered before
     * start so no fix is missed.
     */
    protected void getLoc() {
        // 定位初始化
        locationService = ((AppApplication) getApplication()).locationService;
        locationService.registerListener(mListener);
        int type = getIntent().getIntExtra("from", 0);
        if (type == 0) {
            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        } else if (type == 1) {
            locationService.setLocationOption(locationService.getOption());
        }
        locationService.start();

        // 显示“正在定位”提示。
        locTextView.setHint("正在定位！");
    }
}
