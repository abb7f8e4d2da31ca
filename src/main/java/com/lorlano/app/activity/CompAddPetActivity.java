/*
 * Shows a form for adding or editing a pet (name, chip, birthday, sex, type, sale state, price)
 * and hands the result to MainAction. onCreate binds the views and, when the intent carries a
 * PetInfo extra, fills the form through initPetInfo, which reuses onClick so fields and icons
 * change exactly as a tap would. A new avatar comes from dilog, then onActivityResult's pick or
 * capture, crop and decode steps, which set newPicUrl and changeHead. Saving goes savePetInfo,
 * postServer, a background upload, then a delayed MainAction call; onRefresh closes the screen
 * when the matching message arrives.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorlano.app.Consts;
import com.lorlano.app.MainAction;
import com.lorlano.app.R;
import com.lorlano.app.bean.PetInfo;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.GetTimeFormat;
import com.lorlano.app.utils.ImageUtils;
import com.lorlano.app.utils.StringUtils;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.UploadUtil;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompAddPetActivity extends Activity implements View.OnClickListener, OnUIRefresh {

    private static final String TAG = "AddPetActivity";
    private View back;
    private EditText nicknameEditor;
    private EditText chipEditor;

    private TextView birthdayView;

    private View maleLayout;
    private View femaleLayout;
    private ImageView maleCheckView;
    private ImageView femaleCheckView;
    private ImageView avatarView;
    private View petbirthdayLayout;

    private View saveView;

    private View typeDogLayout;
    private View typeCatLayout;
    private View typeOtherLayout;

    private ImageView dogCheckView;
    private ImageView catCheckView;
    private ImageView otherCheckView;

    /**
     * Set on the upload thread from the first "photo" entry of the response's data array, or reset
     * to empty when no upload result exists.
     */
    private String avatarUrl = "";

    /**
     * Written only by onClick: 1 for maleLayout, 2 for femaleLayout; starts at 1, so a new pet is
     * saved as 1 unless the other row is tapped.
     */
    private int sexCheckIndex = 1;
    /**
     * 1, 2 or 3 for the dog, cat and other layouts, the same numbers initPetInfo maps back from
     * getClassify.
     */
    private int typeCheckIndex = 1;
    /**
     * Current circular avatar shown in avatarView; each successful crop replaces it and recycles
     * the previous one.
     */
    private Bitmap bmp;
    /**
     * File name shared by camera capture, crop output in getExternalFilesDir, the upload map key
     * and the cleanup in onDestroy.
     */
    private String petAvatar = "petavatar.jpg";
    @InjectView(R.id.pet_price)
    EditText petPrice;
    @InjectView(R.id.selling)
    ImageView selling;
    @InjectView(R.id.sellingLL)
    LinearLayout sellingLL;
    @InjectView(R.id.nosell)
    ImageView nosell;
    @InjectView(R.id.nosellLL)
    LinearLayout nosellLL;
    @InjectView(R.id.selldone)
    ImageView selldone;
    @InjectView(R.id.selldonell)
    LinearLayout selldonell;

    /**
     * 0, 1 or 2 for the selling, nosell and selldone rows, matching the getState values handled in
     * initPetInfo.
     */
    int sellState = 0;
    /**
     * Parsed from petPrice on the upload thread; falls back to 0 when the text is not a number.
     */
    double price = 0;
    /**
     * True when launched with a petInfo extra; lets postServer run without a freshly cropped file
     * and makes it copy petId into petInfo.
     */
    boolean editPet = false;
    int petId = 0;
    /**
     * Absolute path of the last scaled avatar written under the lorlano folder; stays empty until
     * a crop is decoded and saved.
     */
    String newPicUrl = "";

    /**
     * Single object filled by each postServer run; fields set only conditionally keep their values
     * from a previous save.
     */
    PetInfo petInfo = new PetInfo();

    /**
     * Set in onCreate and returned by getInstace.
     */
    static CompAddPetActivity instacen;

    BitmapUtils bitmapUtil2;
    /**
     * Becomes true only after a cropped image is decoded and saved; decides both whether
     * postServer uploads and which avatar path MainAction receives.
     */
    boolean changeHead = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comppetinfo);
        ButterKnife.inject(this);
        // Registers this screen so onRefresh receives UI messages; onDestroy unregisters it, so
        // the two calls must stay paired.
        Utils.registerUIHandler(this);
        back = findViewById(R.id.header_left);
        back.setOnClickListener(this);

        //头像
        avatarView = (ImageView) findViewById(R.id.avatar);
        avatarView.setOnClickListener(this);
        nicknameEditor = (EditText) findViewById(R.id.petname_editor);
        chipEditor = (EditText) findViewById(R.id.petchip_editor);
        birthdayView = (TextView) findViewById(R.id.petbirthday);

        // The birthday starts as today in yyyy-MM-dd form, so a save always carries a non-empty
        // birthday unless the view is cleared.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String str = sdf.format(new Date());
        birthdayView.setText(str);

        maleLayout = findViewById(R.id.male_layout);
        femaleLayout = findViewById(R.id.female_layout);
        maleCheckView = (ImageView) findViewById(R.id.male_check);
        femaleCheckView = (ImageView) findViewById(R.id.female_check);
        petbirthdayLayout = findViewById(R.id.petbirthday_layout);
        saveView = findViewById(R.id.save);

        typeDogLayout = findViewById(R.id.type_dog_layout);
        typeCatLayout = findViewById(R.id.type_cat_layout);
        typeOtherLayout = findViewById(R.id.type_other_layout);

        dogCheckView = (ImageView) findViewById(R.id.type_dog_check);
        catCheckView = (ImageView) findViewById(R.id.type_cat_check);
        otherCheckView = (ImageView) findViewById(R.id.type_other_check);

        petbirthdayLayout.setOnClickListener(this);
        maleLayout.setOnClickListener(this);
        femaleLayout.setOnClickListener(this);
        saveView.setOnClickListener(this);

        typeDogLayout.setOnClickListener(this);
        typeCatLayout.setOnClickListener(this);
        typeOtherLayout.setOnClickListener(this);

        sellingLL.setOnClickListener(this);
        nosellLL.setOnClickListener(this);
        selldonell.setOnClickListener(this);

        instacen = this;

        // Edit mode: the original PetInfo is kept in mPetIn so postServer can fall back to its
        // avatar when no new image was chosen.
        if(getIntent().hasExtra("petInfo")){
            mPetIn = (PetInfo) getIntent().getSerializableExtra("petInfo");
            initPetInfo(mPetIn);
            editPet = true;
            petId = mPetIn.getPetid();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the crop output kept in the app's external files dir; the scaled copy saved
        // under the lorlano folder is left in place.
        File file = new File(getExternalFilesDir(null), petAvatar);
        if (file.exists()) {
            file.delete();
        }
        Utils.unRegisterUIHandler(this);
        super.onDestroy();
    }

    public void hideDia() {
        MyUtils.hideProgressDia();
    }

    PetInfo mPetIn;

    /**
     * Copies an existing PetInfo into the form; selection rows are set by calling onClick so
     * sexCheckIndex and typeCheckIndex are updated along with their icons.
     */
    void initPetInfo(PetInfo petInP) {
        String tag = petInP.getAvatar();
        avatarView.setTag(tag);
        // The placeholder is shown first, so an empty avatar tag still leaves a visible image;
        // only a non-empty tag triggers the circular load.
        avatarView.setImageResource(R.drawable.feed_avatar);
        if (!TextUtils.isEmpty(tag)) {
            ImageUtils.loadCircleImage(tag, avatarView, 130, 130);
        }
        nicknameEditor.setText(petInP.getName());
        if (petInP.getBirthday() != null) {
            birthdayView.setText(petInP.getBirthday());
        }

        View vTemp;

        // Unknown classify values fall back to the dog layout, so typeCheckIndex becomes 1.
        switch (petInP.getClassify()) {
            case 1:
                vTemp = typeDogLayout;
                break;
            case 2:
                vTemp = typeCatLayout;
                break;
            case 3:
                vTemp = typeOtherLayout;
                break;
            default:
                vTemp = typeDogLayout;
                break;
        }
        onClick(vTemp);

        View vTempT;

        // Any sex other than 2 selects maleLayout, giving sexCheckIndex 1.
        switch (petInP.getSex()) {
            case 1:
                vTempT = maleLayout;
                break;
            case 2:
                vTempT = femaleLayout;
                break;
            default:
                vTempT = maleLayout;
                break;
        }
        onClick(vTempT);

        if (petInP.getChip() != null) {
            chipEditor.setText(petInP.getChip());
        }

        // Only the three sale icons are switched here; a state outside 0 to 2 leaves them as the
        // layout set them.
        switch (petInP.getState()){
            case 0:
                selling.setImageResource(R.drawable.check);
                nosell.setImageResource(R.drawable.uncheck);
                selldone.setImageResource(R.drawable.uncheck);
                break;
            case 1:
                nosell.setImageResource(R.drawable.check);
                selling.setImageResource(R.drawable.uncheck);
                selldone.setImageResource(R.drawable.uncheck);
                break;
            case 2:
                selldone.setImageResource(R.drawable.check);
                nosell.setImageResource(R.drawable.uncheck);
                selling.setImageResource(R.drawable.uncheck);
                break;
        }
        // Concatenation gives the double's text form, for example a price of 0 shows as 0.0, which
        // postServer parses back to 0.
        petPrice.setText(petInP.getPrice() + "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The shared header is made visible and titled on every resume, not just once in onCreate.
        findViewById(R.id.header_left).setVisibility(View.VISIBLE);
        TextView tx = (TextView) findViewById(R.id.header_title);
        tx.setVisibility(View.VISIBLE);
        tx.setText(R.string.pet_info);
    }


    private void initHeadView() {

    }

    /**
     * Item 0 opens the gallery and item 1 the camera writing to petAvatar; both answer through
     * onActivityResult, and any other index does nothing.
     */
    void dilog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(R.array.picture_picker, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                System.out.println("which:" + which);
                dialog.dismiss();
                if (which == 0) {
                    ImageUtils.pickImage(CompAddPetActivity.this);
                } else if (which == 1) {
                    ImageUtils.getImageFromCamera(CompAddPetActivity.this, petAvatar);
                }
            }
        }).create().show();
    }


    /**
     * 显示出生日期对话框
     */
    private void showBirthDialog() {
        // The dialog opens on today's date, taken from the same Date later used as the upper
        // limit.
        Calendar c = Calendar.getInstance(Locale.CHINA);
        Date mydate = new Date(); // 获取当前日期Date对象
        c.setTime(mydate); // 为Calendar对象c设置日期
        DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The picker's month is zero-based, hence the +1; parts are not zero-padded, so
                // month index 2, day 5 gives year-3-5 rather than the yyyy-MM-dd default form.
                CompAddPetActivity.this.birthdayView.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
            }
        };

        DatePickerDialog dialog = new DatePickerDialog(this, dateListener, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 0,
                c.get(Calendar.DAY_OF_MONTH));
        dialog.show();
        DatePicker dataPicker = dialog.getDatePicker();
        // Applied after show, this stops any future date from being picked.
        dataPicker.setMaxDate(mydate.getTime());
    }

    /**
     * 保存宠物信息.
     */
    private boolean savePetInfo() {
        // Returns false only when StringUtils.isEmpty reports the name empty; true means
        // postServer was called, which may still refuse with a toast if no avatar file exists.
        boolean returnV;
        String petName = nicknameEditor.getEditableText().toString();
        if (StringUtils.isEmpty(petName)) {
            returnV = false;
        } else {
            String petChip = chipEditor.getEditableText().toString();
            String petBirthday = null;
            if (birthdayView.getText() != null) {
                petBirthday = birthdayView.getText().toString();
            }

            postServer();
            returnV = true;
        }
        return returnV;
    }

    public static CompAddPetActivity getInstace() {
        if (instacen == null) {
            instacen = new CompAddPetActivity();
        }
        return instacen;
    }

    /**
     * Requires either edit mode or a crop file in getExternalFilesDir; the work then moves to a
     * background thread while a wait dialog covers the screen.
     */
    void postServer() {

        File file = new File(getExternalFilesDir(null), petAvatar);
        if (editPet || file.exists()) {

            new Thread() {
                @Override
                public void run() {
                    // The file uploaded is the scaled copy at newPicUrl, not the crop output that
                    // the check above looked for.
                    File file = new File(newPicUrl);
                    String uploadAvatarResult = "";

                    if(changeHead) {
                        Map<String, File> fileMap = new HashMap<String, File>();
                        fileMap.put(petAvatar, file);
                        String token = DataManager.getInstance().getToken();
                        String urlPic = "https://api.petapp.example/server/upload/files/dog?sid=" + token;
                        uploadAvatarResult = UploadUtil.postFile(urlPic, fileMap);
                    }
                    // When no upload ran, uploadAvatarResult still holds the literal assigned
                    // above, so this reference comparison sends that case to the else branch and
                    // clears avatarUrl.
                    if (uploadAvatarResult != "") {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(uploadAvatarResult);
                            if (jsonObject.has("data")) {
                                JSONArray avatarJsonArray = jsonObject.getJSONArray("data");
                                if (avatarJsonArray != null && avatarJsonArray.length() > 0) {
                                    // Only the first entry's photo is used; a JSON error is
                                    // printed and leaves avatarUrl with its previous value.
                                    avatarUrl = ((JSONObject) avatarJsonArray.get(0)).getString("photo");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        avatarUrl = "";
                    }

                    // Form values are read after the upload finishes, so edits made during the
                    // upload are included.
                    String petName = nicknameEditor.getEditableText().toString();
                    String petChip = chipEditor.getEditableText().toString();
                    String petBirthday = null;
                    if (birthdayView.getText() != null) {
                        petBirthday = birthdayView.getText().toString();
                    }
                    // Examples: text 12.5 gives 12.5, empty text or letters throw
                    // NumberFormatException and give 0.
                    if(petPrice.getText().toString() != null){
                        try {
                            price = Double.parseDouble(petPrice.getText().toString());
                        }catch (NumberFormatException ex){
                            price = 0;
                        }
                    }
                    petInfo .setAvatar(avatarUrl);
                    petInfo .setName(petName);
                    petInfo .setSex(sexCheckIndex);
                    petInfo .setClassify(typeCheckIndex);
                    petInfo .setState(sellState);
                    petInfo .setPrice(price);
                    // Birthday and chip are set only when non-empty, so a blank field does not
                    // overwrite a value already in petInfo.
                    if (!StringUtils.isEmpty(petBirthday))
                        petInfo .setBirthday(petBirthday);
                    if (!StringUtils.isEmpty(petChip))
                        petInfo .setChip(petChip);
                    if(editPet)
                        petInfo .setPetid(petId);
                    // The handler uses the main looper, so MainAction.savePetInfo runs on the UI
                    // thread 3000 ms after this point, not on the upload thread.
                    Handler handler = new Handler(getApplicationContext().getMainLooper());
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            // A new image passes newPicUrl; otherwise an edited pet keeps its
                            // original avatar, and a new pet passes newPicUrl as it stands.
                            if(changeHead)
                                MainAction.getInstance().savePetInfo(petInfo , newPicUrl);
                            else
                                MainAction.getInstance().savePetInfo(petInfo , mPetIn != null ? mPetIn.getAvatar() : newPicUrl);
                        }
                    }, 3000);
                }
            }.start();
            // Shown right away on the UI thread; onRefresh or hideDia hides it.
            MyUtils.showWaitDialog(this);
        } else {
            T.showShort(getApplicationContext(), "请给宠物添加头像");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // A gallery pick is not used directly: it is sent to cropping, whose result arrives
            // with REQUEST_CODE_CROP_IMAGE.
            if (requestCode == Consts.REQUEST_CODE_PICK_IMAGE) {
                if (data != null) {
                    Uri uri = data.getData();
                    ImageUtils.getCropImage(this, uri, petAvatar);
                }
            } else if (requestCode == Consts.REQUEST_CODE_CROP_IMAGE) {// 取得裁剪后的图片
                // Decodes the crop, scales it to 130x130, saves that copy under a random name,
                // then shows a circular version; any exception is printed and leaves state as far
                // as it got.
                try {
                    File file = new File(getExternalFilesDir(null), petAvatar);
                    FileInputStream fileInputStream = new FileInputStream(file);
                    Bitmap oldBmp = bmp;
                    bmp = BitmapFactory.decodeStream(fileInputStream);
                    fileInputStream.close();
                    Bitmap tmp = ImageUtils.getScaleImage(bmp, 130, 130);

                    // Without mounted external storage, bmp holds the decoded image but
                    // avatarView, changeHead and newPicUrl stay unchanged.
                    boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
                    if (sdCardExist) {
                        String mulu = Environment.getExternalStorageDirectory().getAbsolutePath() + "/lorlano/";
                        File muluFile = new File(mulu);
                        if (!muluFile.exists()) {
                            muluFile.mkdir();
                        }
                        String urlfileTmep = Environment.getExternalStorageDirectory().getAbsolutePath()
                                + "/lorlano/" + GetTimeFormat.getRandTimeString() + ".jpg";
                        File targetFile = new File(urlfileTmep);
                        ImageUtils.saveBitmapToFile(tmp, targetFile);
                        Bitmap targetBitmap = ImageUtils.createCircleImage(tmp);
                        // Both intermediates are recycled once the circular copy exists; bmp then
                        // points at that copy.
                        bmp.recycle();
                        tmp.recycle();
                        bmp = targetBitmap;
                        avatarView.setImageBitmap(bmp);
                        // The previous avatar bitmap is recycled only after the view shows the new
                        // one.
                        if (oldBmp != null) {
                            oldBmp.recycle();
                        }
                        changeHead = true;
                        newPicUrl = targetFile.getAbsolutePath();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == Consts.REQUEST_CODE_CAPTURE_CAMEIA) {
                // The camera image is read from the external cache dir under petAvatar and sent to
                // the same crop step as gallery picks.
                ImageUtils.getCropImage(this, Uri.fromFile(new File(getExternalCacheDir(), petAvatar)), petAvatar);
            }
        }
    }


    /**
     * Passing a PetInfo makes the new screen start in edit mode.
     */
    public static void gotoActivity(Activity con, PetInfo petInfo ) {
        Intent intent = new Intent(con, CompAddPetActivity.class);
        intent.putExtra("petInfo", petInfo);
        con.startActivity(intent);
    }

    @Override
    public void onRefresh(Object obj) {
        // Only a Message with what equal to 30000 is acted on: it hides the progress dialog and
        // closes the screen; everything else is ignored.
        if(obj != null && obj instanceof Message) {
            Message msg = (Message) obj;
            if (msg.what == 30000) {
                MyUtils.hideProgressDia();
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The sale rows are matched by id here, while the other views are matched by reference
        // below; a sale row matches none of those branches.
        switch (v.getId()) {
            case R.id.sellingLL:
                sellState = 0;
                selling.setImageResource(R.drawable.check);
                nosell.setImageResource(R.drawable.uncheck);
                selldone.setImageResource(R.drawable.uncheck);
                break;

            case R.id.nosellLL:
                sellState = 1;
                nosell.setImageResource(R.drawable.check);
                selling.setImageResource(R.drawable.uncheck);
                selldone.setImageResource(R.drawable.uncheck);
                break;

            case R.id.selldonell:
                sellState = 2;
                selldone.setImageResource(R.drawable.check);
                nosell.setImageResource(R.drawable.uncheck);
                selling.setImageResource(R.drawable.uncheck);
                break;
        }
        if (v == back) {
            finish();
        } else if (v == avatarView) {
            dilog();
        } else if (v == maleLayout) {// 犬昆儿
            this.sexCheckIndex = 1;
            maleCheckView.setImageResource(R.drawable.male_check);
            femaleCheckView.setImageResource(R.drawable.female_uncheck);
        } else if (v == femaleLayout) {// 犬妹儿
            this.sexCheckIndex = 2;
            maleCheckView.setImageResource(R.drawable.male_uncheck);
            femaleCheckView.setImageResource(R.drawable.female_check);
        } else if (v == this.typeDogLayout) {// 狗狗
            this.typeCheckIndex = 1;
            this.dogCheckView.setImageResource(R.drawable.check);
            this.catCheckView.setImageResource(R.drawable.uncheck);
            this.otherCheckView.setImageResource(R.drawable.uncheck);
        } else if (v == this.typeCatLayout) {// 猫猫
            this.typeCheckIndex = 2;
            this.dogCheckView.setImageResource(R.drawable.uncheck);
            this.catCheckView.setImageResource(R.drawable.check);
            this.otherCheckView.setImageResource(R.drawable.uncheck);
        } else if (v == this.typeOtherLayout) {// 其他
            this.typeCheckIndex = 3;
            this.dogCheckView.setImageResource(R.drawable.uncheck);
            this.catCheckView.setImageResource(R.drawable.uncheck);
            this.otherCheckView.setImageResource(R.drawable.check);
        } else if (v == this.saveView) {// 保存
            // savePetInfo returns false only for an empty name, so this toast covers just that
            // case; the missing-avatar case is reported inside postServer.
            if (!savePetInfo()) {
                Utils.Toast("请输入宠物名字！");
            }
        } else if (v == petbirthdayLayout) {// 点击日期选择
            showBirthDialog();
        }

    }
}
