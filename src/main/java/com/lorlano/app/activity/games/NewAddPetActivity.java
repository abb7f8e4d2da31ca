/*
 * Lets the user fill in or edit a pet's profile (avatar, name, sex, class, breed, sterilization,
 * sale state and five care dates) and submit it. onCreate wires the views, fills them from a
 * serialized pet when the intent carries one, and sends two breed-list requests whose replies come
 * back as EventBus NetResult events into handleReturnObj. Tapping a class row opens the breed
 * picker once both lists for that class are cached. The avatar goes from gallery or camera to a
 * cropper and then to a background upload that stores the returned photo URL in avatarUrl. Saving
 * checks breed and name, then needs an avatar file or edit mode before handing a PetInfo to
 * MainAction; a UI-refresh Message with what 30000 closes the screen.
 */
package com.lorlano.app.activity.games;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorlano.app.Consts;
import com.lorlano.app.MainAction;
import com.lorlano.app.R;
import com.lorlano.app.bean.FetchPetTypeResult;
import com.lorlano.app.bean.PetInfo;
import com.lorlano.app.data.game.NewPetInfo;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.ImageUtils;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.StringUtils;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.UploadUtil;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.app.utils.permission.PermissionsUtils;
import com.lorlano.newapp.entity.PetTypeData;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.iasii.app.citylist.activity.PetTypeListAct;
import com.iasii.app.citylist.entity.City;
import com.iasii.app.citylist.utils.PingYinUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * Handles most of its own taps through the single onClick dispatcher, and receives refresh
 * callbacks through OnUIRefresh once Utils.registerUIHandler has been called in onCreate.
 */
public class NewAddPetActivity extends Activity implements View.OnClickListener, OnUIRefresh {
    private static final String TAG = "NewAddPetActivity";
    /**
     * PermissionsUtils checks all three together in dilog before the picture source dialog
     * appears; if any is refused, only a toast is shown and no picker opens.
     */
    private static String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};
    private View back;
    @InjectView(R.id.header_right)
    TextView headerRight;
    private EditText nicknameEditor;
    private ImageView maleCheckView, femaleCheckView;
    @InjectView(R.id.petbirthday)
    TextView birthdayView;
    private View typeDogLayout, typeCatLayout, typeOtherLayout;
    private ImageView dogCheckView, catCheckView, otherCheckView;
    private View saveView;
    private ImageView avatarView;
    private Bitmap bmp;
    private ImageView noCheckView, yesCheckView;
    private View JyNoLayout, JyYesLayout;
    /**
     * Server URL of the uploaded avatar, written by the upload thread started in onActivityResult;
     * it stays the empty string until that thread parses a photo URL, and postServer copies
     * whatever it holds at save time into PetInfo.
     */
    private String avatarUrl = "";
    /**
     * Absolute path of the local avatar image, set before launching the camera or the cropper;
     * null until the user chooses a source. For a new pet, postServer refuses to save unless a
     * file exists at this path. It is kept across recreation through the instance state bundle.
     */
    private String petAvatar;

    /**
     * Each of these rows opens showBirthDialog for its matching TextView in onClick, so the chosen
     * date is written straight into that view.
     */
    private View petbirthdayLayout, petConvincDayLayout, petRabiesVaccineDayLayout, petTwdewormDayLayout, petTndewormDayLayout, petBatheDayLayout;
    @InjectView(R.id.pet_convincine_day_tv)
    TextView petConvincView;
    @InjectView(R.id.pet_rabies_vaccine_day_tv)
    TextView petRabiesVaccineView;
    @InjectView(R.id.pet_twdeworm_day_tv)
    TextView petTwdewormView;
    @InjectView(R.id.pet_tndeworm_day_tv)
    TextView petTndewormView;
    @InjectView(R.id.pet_bathe_day_tv)
    TextView petBatheView;
    @InjectView(R.id.male_check)
    ImageView maleCheck;
    @InjectView(R.id.female_check)
    ImageView femaleCheck;
    @InjectView(R.id.type_dog_check)
    ImageView typeDogCheck;
    @InjectView(R.id.type_cat_check)
    ImageView typeCatCheck;
    @InjectView(R.id.type_other_check)
    ImageView typeOtherCheck;
    @InjectView(R.id.petname_layout)
    LinearLayout petnameLayout;
    @InjectView(R.id.petname_editor)
    EditText petnameEditor;
    @InjectView(R.id.petsex_layout)
    LinearLayout petsexLayout;
    @InjectView(R.id.petchip_editor)
    EditText petchipEditor;
    @InjectView(R.id.cardcheck_iv)
    ImageView cardcheckIv;
    @InjectView(R.id.petchip_layout)
    LinearLayout petchipLayout;
    @InjectView(R.id.fathChip)
    LinearLayout fathChip;
    @InjectView(R.id.mothChip)
    LinearLayout mothChip;
    @InjectView(R.id.pettype_layout)
    LinearLayout pettypeLayout;
    @InjectView(R.id.petkindTv)
    TextView petkindTv;
    @InjectView(R.id.petkindll)
    LinearLayout petkindll;
    @InjectView(R.id.selling)
    ImageView selling;
    @InjectView(R.id.sellingLL)
    LinearLayout sellingLL;
    @InjectView(R.id.nosell)
    ImageView nosell;
    @InjectView(R.id.selldone)
    ImageView selldone;
    @InjectView(R.id.selldonell)
    LinearLayout selldonell;
    @InjectView(R.id.cxb_time)
    TextView cxbTime;
    @InjectView(R.id.save)
    TextView save;
    @InjectView(R.id.header_left)
    ImageView headerLeft;
    @InjectView(R.id.header_title)
    TextView headerTitle;

    /**
     * 性别
     * <p>
     * 1 公 2母
     */
    private int sexCheckIndex = 1;

    /**
     * 种类
     * <p>
     * <p>
     * 1狗  2猫  3其他
     */
    private int typeCheckIndex = 1;

    /**
     * 是否绝育
     * <p>
     * 0 未绝育 1已绝育
     */
    private int castrate = 0;

    /**
     * Fixed file name used both for the local path under "/lorlano/" on external storage and as
     * the multipart key of the upload, so every new pick or capture overwrites the same file.
     */
    private String bgIvStr = "petavatar.jpg";
    /**
     * Selected pet class, 1 dog, 2 cat, 3 other; sent as "cid" in both breed requests, used by
     * handleReturnObj to choose which cached list a reply fills, and sent as classify on save.
     */
    int classId = 1;
    /**
     * Cached breed lists per class: the Tj lists hold /dog/getRV replies and the others
     * /dog/petVarieties replies; the unsuffixed pair is for class 1, the M pair for class 2, the O
     * pair for class 3. A null entry means that list has not arrived yet.
     */
    List<City> dataTypeList, dataTypeTjList, dataTypeMList, dataTypeMTjList, dataTypeOList, dataTypeOTjList;
    /**
     * Set to the running instance in onCreate and read back through getInstace from onRefresh.
     */
    static NewAddPetActivity instacen;
    /**
     * True while a class tap is waiting for its lists; whichever reply completes the pair opens
     * the picker and clears it.
     */
    private boolean isClick = false;
    /**
     * Set when the intent carries a pet; it lets postServer skip the avatar-file check and attach
     * petid.
     */
    boolean editPet = false;
    /**
     * sellState is 0, 1 or 2, matching the selling, nosell and selldone check rows in onClick and
     * initPetInfo.
     */
    int petId = 0, sellState = 0;
    /**
     * Breed id returned by the picker under request code 10021; 0 means no breed chosen and blocks
     * saving. initPetInfo does not set it, so an edit also needs a breed picked on this screen.
     */
    int petKind = 0;
    String petKindStr = "";
    String newPicUrl = "";
    int varieties = 0;
    private NewPetInfo.DataBean mPetIn;
    /**
     * Becomes true once a crop result arrives; postServer then sends petAvatar instead of the
     * pet's existing avatar value.
     */
    boolean changeHead = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.petinfo);
        // Registers this activity for onRefresh callbacks; onDestroy removes the registration.
        Utils.registerUIHandler(this);
        // Must run before any @InjectView field is touched, such as headerLeft on the next lines.
        ButterKnife.inject(this);
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        headerLeft.setOnClickListener(this);

        avatarView = (ImageView) findViewById(R.id.avatar);
        avatarView.setOnClickListener(this);
        nicknameEditor = (EditText) findViewById(R.id.petname_editor);
        // The birthday shows today in yyyy-MM-dd by default; initPetInfo overwrites it when the
        // edited pet has a birthday.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(new java.util.Date());
        birthdayView.setText(date);

        maleLayout = findViewById(R.id.male_layout);
        femaleLayout = findViewById(R.id.female_layout);
        maleCheckView = (ImageView) findViewById(R.id.male_check);
        femaleCheckView = (ImageView) findViewById(R.id.female_check);

        petbirthdayLayout = findViewById(R.id.petbirthday_layout);
        petConvincDayLayout = findViewById(R.id.pet_convincine_layout);
        petRabiesVaccineDayLayout = findViewById(R.id.pet_rabiesvaccine_layout);
        petTwdewormDayLayout = findViewById(R.id.pet_twdeworm_layout);
        petTndewormDayLayout = findViewById(R.id.pet_tndeworm_layout);
        petBatheDayLayout = findViewById(R.id.pet_bathe_layout);
        JyNoLayout = findViewById(R.id.sterilization_no_layout);
        JyYesLayout = findViewById(R.id.sterilization_yes_layout);
        saveView = findViewById(R.id.save);
        typeDogLayout = findViewById(R.id.type_dog_layout);
        typeCatLayout = findViewById(R.id.type_cat_layout);
        typeOtherLayout = findViewById(R.id.type_other_layout);
        dogCheckView = (ImageView) findViewById(R.id.type_dog_check);
        catCheckView = (ImageView) findViewById(R.id.type_cat_check);
        otherCheckView = (ImageView) findViewById(R.id.type_other_check);
        noCheckView = (ImageView) findViewById(R.id.sterilization_no_check);
        yesCheckView = (ImageView) findViewById(R.id.sterilization_yes_check);
        petbirthdayLayout.setOnClickListener(this);
        petConvincDayLayout.setOnClickListener(this);
        petRabiesVaccineDayLayout.setOnClickListener(this);
        petTwdewormDayLayout.setOnClickListener(this);
        petTndewormDayLayout.setOnClickListener(this);
        petBatheDayLayout.setOnClickListener(this);
        maleLayout.setOnClickListener(this);
        femaleLayout.setOnClickListener(this);
        saveView.setOnClickListener(this);
        sellingLL.setOnClickListener(this);
        findViewById(R.id.nosellLL).setOnClickListener(this);
        selldonell.setOnClickListener(this);

        instacen = this;
        // In edit mode initPetInfo runs before initClick, and it calls swithView and onClick
        // directly rather than the row listeners, so loading a pet never opens the breed picker.
        if (getIntent().hasExtra("petInfo")) {
            mPetIn = (NewPetInfo.DataBean) getIntent().getSerializableExtra("petInfo");
            initPetInfo(mPetIn);
            editPet = true;
            petId = mPetIn.getPetid();
        }
        // initPetInfo may have changed classId to the pet's class, so the prefetch below loads
        // lists for that class; otherwise it loads class 1.
        initClick();
        getPetType();
        getPetTypeTuijian();
    }

    /**
     * Posts {"cid": classId} to /dog/getRV; the reply is delivered later as a NetResult and stored
     * in the Tj list for the class. A JSONException from put is only printed and the request is
     * still sent.
     */
    private void getPetTypeTuijian() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("cid", classId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        com.lorlano.app.utils.net.MyUtils.postNewServer(this, jsObj, "/dog/getRV", this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs again after each onStop, which unregisters, so the guard keeps a second
        // registration from happening; replies posted while the activity is stopped are not
        // delivered to it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(NetResult event) {
        // Only events whose obj equals this activity, the object passed last to postNewServer, are
        // handled here.
        if (event.obj.equals(this)) {
            handleReturnObj(event.apiString, event.resultString);

        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Same request shape as getPetTypeTuijian, but against /dog/petVarieties, filling the
     * unsuffixed, M or O list.
     */
    protected void getPetType() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("cid", classId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        com.lorlano.app.utils.net.MyUtils.postNewServer(this, jsObj, "/dog/petVarieties", this);
    }

    /**
     * Both branches parse a FetchPetTypeResult, turn each PetTypeData into a City of id, name and
     * the name's pinyin, and store the list under the classId current when the reply arrives.
     * Example: tapping cat with nothing cached sets isClick and sends both requests; the first
     * reply fills one cat list and waits, the second fills the other, opens the picker and clears
     * isClick.
     */
    void handleReturnObj(String apiName, String apiResult) {
        if (apiName.equals("/dog/getRV")) {
            Gson gson = new Gson();
            LogUtil.log("getRv:" + apiResult);
            FetchPetTypeResult listResult = gson.fromJson(apiResult, FetchPetTypeResult.class);
            // When data is null nothing is stored and isClick stays set, so a later reply or tap
            // is needed before the picker opens.
            if (listResult.getData() != null) {
                List<PetTypeData> dataListT = listResult.getData();
                List<City> dataListSe = new ArrayList<>();
                for (int i = 0; i < dataListT.size(); i++) {
                    dataListSe.add(new City(dataListT.get(i).getId(), dataListT.get(i).getName(), PingYinUtil.getPingYin(dataListT.get(i).getName())));
                }
                if (classId == 1) {
                    dataTypeTjList = dataListSe;
                }
                if (classId == 2) {
                    dataTypeMTjList = dataListSe;
                }
                if (classId == 3) {
                    dataTypeOTjList = dataListSe;
                }
                // Both lists of the pair are checked because the two replies can arrive in either
                // order.
                if (isClick) {
                    if (classId == 1 && dataTypeList != null && dataTypeTjList != null) {
                        PetTypeListAct.gotoActivity(this, dataTypeList, dataTypeTjList);
                        isClick = false;
                    }
                    if (classId == 2 && dataTypeMList != null && dataTypeMTjList != null) {
                        PetTypeListAct.gotoActivity(this, dataTypeMList, dataTypeMTjList);
                        isClick = false;
                    }
                    if (classId == 3 && dataTypeOList != null && dataTypeOTjList != null) {
                        PetTypeListAct.gotoActivity(this, dataTypeOList, dataTypeOTjList);
                        isClick = false;
                    }
                }
            }
        } else if (apiName.equals("/dog/petVarieties")) {
            Gson gson = new Gson();
            LogUtil.log("petVarieties:" + apiResult);
            FetchPetTypeResult listResult = gson.fromJson(apiResult, FetchPetTypeResult.class);
            if (listResult.getData() != null) {
                List<PetTypeData> dataListT = listResult.getData();
                List<City> dataListSe = new ArrayList<>();
                for (int i = 0; i < dataListT.size(); i++) {
                    dataListSe.add(new City(dataListT.get(i).getId(), dataListT.get(i).getName(), PingYinUtil.getPingYin(dataListT.get(i).getName())));
                }
                if (classId == 1) {
                    dataTypeList = dataListSe;
                }
                if (classId == 2) {
                    dataTypeMList = dataListSe;
                }
                if (classId == 3) {
                    dataTypeOList = dataListSe;
                }
                if (isClick) {
                    if (classId == 1 && dataTypeList != null && dataTypeTjList != null) {
                        PetTypeListAct.gotoActivity(this, dataTypeList, dataTypeTjList);
                        isClick = false;
                    }
                    if (classId == 2 && dataTypeMList != null && dataTypeMTjList != null) {
                        PetTypeListAct.gotoActivity(this, dataTypeMList, dataTypeMTjList);
                        isClick = false;
                    }
                    if (classId == 3 && dataTypeOList != null && dataTypeOTjList != null) {
                        PetTypeListAct.gotoActivity(this, dataTypeOList, dataTypeOTjList);
                        isClick = false;
                    }
                }
            }
        }
    }

    /**
     * Each class row sets classId, marks its check icon through swithView, then either opens the
     * picker with the cached pair or flags isClick and refetches both lists for the new class.
     */
    private void initClick() {
        typeDogLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                classId = 1;
                swithView(typeDogLayout);
                if (dataTypeList != null && dataTypeTjList != null) {
                    PetTypeListAct.gotoActivity(NewAddPetActivity.this, dataTypeList, dataTypeTjList);
                } else {
                    isClick = true;
                    getPetType();
                    getPetTypeTuijian();
                }
            }
        });
        typeCatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                classId = 2;
                swithView(typeCatLayout);
                if (dataTypeMList != null && dataTypeMTjList != null) {
                    PetTypeListAct.gotoActivity(NewAddPetActivity.this, dataTypeMList, dataTypeMTjList);
                } else {
                    isClick = true;
                    getPetType();
                    getPetTypeTuijian();
                }
            }
        });

        typeOtherLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                classId = 3;
                swithView(typeOtherLayout);
                if (dataTypeOList != null && dataTypeOTjList != null) {
                    PetTypeListAct.gotoActivity(NewAddPetActivity.this, dataTypeOList, dataTypeOTjList);
                } else {
                    isClick = true;
                    getPetType();
                    getPetTypeTuijian();
                }
            }
        });


        // The sterilization rows only get these listeners, so they switch castrate through
        // swithTypeView.
        JyNoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swithTypeView(JyNoLayout);
            }
        });
        JyYesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swithTypeView(JyYesLayout);
            }
        });

        // The breed row itself only shows a hint while no breed is chosen; breeds are picked
        // through the class rows.
        petkindll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (petKind == 0) {
                    T.showShort(getApplicationContext(), "请在宠物种类中选择！");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // When petAvatar is set, builds a File from the app's external files directory and
        // petAvatar and deletes it if it exists.
        if (petAvatar != null) {
            File avatarFile = new File(getExternalFilesDir(null), petAvatar);
            if (avatarFile.exists()) {
                avatarFile.delete();
            }
        }
        Utils.unRegisterUIHandler(this);
        // Closes any progress dialog that MyUtils keeps for this activity, such as the wait dialog
        // shown by postServer.
        com.lorlano.app.utils.net.MyUtils.dismissProgressDia(this);
        super.onDestroy();
    }

    public void hideDia() {
        com.lorlano.app.utils.net.MyUtils.hideProgressDia();
    }

    /**
     * Fills the form from an existing pet. The avatar tag holds the stored avatar value; a
     * placeholder is shown and, when that value is non-empty, a 130x130 circular image is loaded
     * from it. The care dates are copied only when a birthday exists.
     */
    void initPetInfo(NewPetInfo.DataBean petInP) {
        String tag = petInP.getAvatar();
        avatarView.setTag(tag);
        avatarView.setImageResource(R.drawable.feed_avatar);
        if (!TextUtils.isEmpty(tag)) {
            ImageUtils.loadCircleImage(tag, avatarView, 130, 130);
        }
        nicknameEditor.setText(petInP.getName());
        petkindTv.setText(petInP.getCategoryname());
        if (petInP.getBirthday() != null) {
            birthdayView.setText(petInP.getBirthday());
            petConvincView.setText(petInP.getLastVaccin());
            petRabiesVaccineView.setText(petInP.getLastRabid());
            petTwdewormView.setText(petInP.getLastWaiqu());
            petTndewormView.setText(petInP.getLastNeiqu());
            petBatheView.setText(petInP.getLastWash());
        }
        if (petInP.getCastrate() == 0) {
            swithTypeView(JyNoLayout);
        } else {
            swithTypeView(JyYesLayout);
        }
        View vTemp;
        // An unknown classify value falls back to the dog row, just as an unknown sex falls back
        // to male below.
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
        swithView(vTemp);
        // swithView has just set typeCheckIndex, so classId follows it; classify 2 selects the cat
        // row, giving typeCheckIndex 2 and classId 2.
        classId = typeCheckIndex;
        View vTempT;
        // sex is saved as 1 male / 2 female (onClick below)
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
        // Reuses the male/female branches of onClick so the icons and sexCheckIndex are set
        // together.
        onClick(vTempT);
        sellState = petInP.getState();
        // A state outside 0 to 2 leaves the three sale icons as the layout defines them, while
        // sellState still takes that value.
        switch (petInP.getState()) {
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
    }


    /**
     * Keeps typeCheckIndex and the three check icons consistent: exactly one class shows checked,
     * and a view that is none of the three rows changes nothing.
     */
    private void swithView(View vTemp) {
        if (vTemp == typeDogLayout) {
            typeCheckIndex = 1;
            dogCheckView.setImageResource(R.drawable.check);
            catCheckView.setImageResource(R.drawable.uncheck);
            otherCheckView.setImageResource(R.drawable.uncheck);
        } else if (vTemp == typeCatLayout) {
            typeCheckIndex = 2;
            dogCheckView.setImageResource(R.drawable.uncheck);
            catCheckView.setImageResource(R.drawable.check);
            otherCheckView.setImageResource(R.drawable.uncheck);
        } else if (vTemp == typeOtherLayout) {
            typeCheckIndex = 3;
            dogCheckView.setImageResource(R.drawable.uncheck);
            catCheckView.setImageResource(R.drawable.uncheck);
            otherCheckView.setImageResource(R.drawable.check);
        }
    }

    /**
     * Sets castrate to 0 for the no row and 1 for the yes row, checking only that row's icon;
     * other views change nothing.
     */
    private void swithTypeView(View vTemp) {
        if (vTemp == JyNoLayout) {
            castrate = 0;
            noCheckView.setImageResource(R.drawable.check);
            yesCheckView.setImageResource(R.drawable.uncheck);
        } else if (vTemp == JyYesLayout) {
            castrate = 1;
            noCheckView.setImageResource(R.drawable.uncheck);
            yesCheckView.setImageResource(R.drawable.check);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        findViewById(R.id.header_left).setVisibility(View.VISIBLE);
        TextView title = (TextView) findViewById(R.id.header_title);
        title.setVisibility(View.VISIBLE);
        title.setText(R.string.pet_info);
        // When urlfileTmep is non-null, the avatar is rebound through the xUtils image loader on
        // every resume.
        if (urlfileTmep != null) {
            x.image().bind(avatarView, urlfileTmep);
        }
    }

    private void initHeadView() {
    }

    /**
     * Dispatches by view identity; the nosell row has no field, so it is matched by id instead.
     */
    @Override
    public void onClick(View v) {
        if (v == headerLeft) {
            finish();
        } else if (v == avatarView) {
            dilog();
        } else if (v == maleLayout) {
            sexCheckIndex = 1;
            maleCheckView.setImageResource(R.drawable.male_check);
            femaleCheckView.setImageResource(R.drawable.female_uncheck);
        } else if (v == femaleLayout) {
            sexCheckIndex = 2;
            maleCheckView.setImageResource(R.drawable.male_uncheck);
            femaleCheckView.setImageResource(R.drawable.female_check);
        } else if (v == JyNoLayout) {
            swithTypeView(JyNoLayout);

        } else if (v == JyYesLayout) {
            swithTypeView(JyYesLayout);
        } else if (v == saveView) {
            // Validation order is breed first, then name inside savePetInfo; a missing avatar is
            // reported separately by postServer with its own toast.
            if (petKind == 0) {
                T.showShort(getApplicationContext(), "请选择宠物种类！");
            } else {
                if (!savePetInfo()) {
                    Utils.Toast("请输入宠物名字！");
                }
            }

        } else if (v == sellingLL) {
            sellState = 0;
            selling.setImageResource(R.drawable.check);
            nosell.setImageResource(R.drawable.uncheck);
            selldone.setImageResource(R.drawable.uncheck);
        } else if (v.getId() == R.id.nosellLL) {
            sellState = 1;
            nosell.setImageResource(R.drawable.check);
            selling.setImageResource(R.drawable.uncheck);
            selldone.setImageResource(R.drawable.uncheck);
        } else if (v == selldonell) {
            sellState = 2;
            selldone.setImageResource(R.drawable.check);
            nosell.setImageResource(R.drawable.uncheck);
            selling.setImageResource(R.drawable.uncheck);
        } else if (v == petbirthdayLayout) {
            showBirthDialog(birthdayView);
        } else if (v == petConvincDayLayout) {
            showBirthDialog(petConvincView);
        } else if (v == petRabiesVaccineDayLayout) {
            showBirthDialog(petRabiesVaccineView);
        } else if (v == petTwdewormDayLayout) {
            showBirthDialog(petTwdewormView);
        } else if (v == petTndewormDayLayout) {
            showBirthDialog(petTndewormView);
        } else if (v == petBatheDayLayout) {
            showBirthDialog(petBatheView);
        }
    }

    /**
     * After the permission check, item 0 of the picture_picker array opens the gallery and item 1
     * the camera; the camera writes to the fixed path held in petAvatar.
     */
    void dilog() {
        PermissionsUtils.getInstance().chekPermissions(this, permissions, new PermissionsUtils.IPermissionsResult() {
            @Override
            public void passPermissons() {
                AlertDialog.Builder builder = new AlertDialog.Builder(NewAddPetActivity.this);
                builder.setItems(R.array.picture_picker, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == 0) {
                            ImageUtils.pickImage(NewAddPetActivity.this);

                        } else if (which == 1) {
                            // petAvatar is set before the camera launches so the capture branch of
                            // onActivityResult can find the file, and the saved instance state
                            // keeps it if the activity is recreated meanwhile.
                            petAvatar = Environment.getExternalStorageDirectory().getAbsolutePath() + "/lorlano/" + bgIvStr;
                            ImageUtils.getImageFromCameraForBg(NewAddPetActivity.this, petAvatar);
                        }

                    }
                }).create().show();
            }

            @Override
            public void forbitPermissons() {
                Toast.makeText(NewAddPetActivity.this, "权限授权不通过，请去应用管理中授权!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Opens a date picker at today's date and writes the choice into timeTv as year-month-day.
     * DatePicker months are zero-based, hence month + 1, and no zero padding is added: month index
     * 2 and day 5 give "-3-5", unlike the padded yyyy-MM-dd default set in onCreate.
     */
    private void showBirthDialog(final TextView timeTv) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        Date mydate = new Date();
        calendar.setTime(mydate);
        DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                timeTv.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
            }
        };
        final DatePickerDialog dialog = new DatePickerDialog(this, dateListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
        DatePicker dataPicker = dialog.getDatePicker();
        // The maximum date of today is applied after show, so future dates cannot be chosen.
        dataPicker.setMaxDate(mydate.getTime());
    }

    /**
     * Returns false only for an empty name; it returns true once postServer has run, even when
     * postServer then stops because there is no avatar.
     */
    private boolean savePetInfo() {
        String name = nicknameEditor.getEditableText().toString();
        if (StringUtils.isEmpty(name)) {
            return false;
        } else {

            postServer();
            return true;
        }
    }

    /**
     * Returns the instance stored in onCreate; when none is stored it constructs one directly.
     */
    static public NewAddPetActivity getInstace() {
        if (instacen == null) {
            instacen = new NewAddPetActivity();
        }
        return instacen;
    }

    void postServer() {
        // A null petAvatar becomes an empty path whose exists() is false, so a new pet without a
        // chosen image goes to the avatar toast.
        File avatarFile = new File(petAvatar == null ? "" : petAvatar);
        if (editPet || avatarFile.exists()) {
            String name = nicknameEditor.getEditableText().toString();
            String categoryname = petkindTv.getText().toString();
            String birthday = null;
            // The parent chip values stay null in every case; only the fields read from views and
            // state are filled.
            String faChip = null;
            String mothChip = null;

            String lastvaccin = "";
            String lastrabid = "";
            String lastwaiqu = "";
            String lastneiqu = "";
            String lastwash = "";

            if (birthdayView.getText() != null) {
                birthday = birthdayView.getText().toString();
                lastvaccin = petConvincView.getText().toString();
                lastrabid = petRabiesVaccineView.getText().toString();
                lastwaiqu = petTwdewormView.getText().toString();
                lastneiqu = petTndewormView.getText().toString();
                lastwash = petBatheView.getText().toString();
            }
            Log.i(TAG, "run: " + avatarUrl);
            PetInfo petInfo = new PetInfo();
            petInfo.setAvatar(avatarUrl);
            petInfo.setName(name);
            petInfo.setCategoryName(categoryname);
            petInfo.setFatherchip(faChip);
            petInfo.setMontherchip(mothChip);
            petInfo.setVarieties(petKind);
            petInfo.setState(sellState);
            petInfo.setSex(sexCheckIndex);
            petInfo.setVarieties(petKind);
            petInfo.setClassify(classId);
            petInfo.setLastvaccin(lastvaccin);
            petInfo.setLastrabid(lastrabid);
            petInfo.setLastwaiqu(lastwaiqu);
            petInfo.setLastneiqu(lastneiqu);
            petInfo.setLastwash(lastwash);
            petInfo.setCastrate(castrate);
            // An empty birthday leaves the PetInfo birthday unset instead of sending an empty
            // string.
            if (!StringUtils.isEmpty(birthday)) {
                petInfo.setBirthday(birthday);
            }
            if (editPet) {
                petInfo.setPetid(petId);
            }
            // A new pet or a freshly cropped image sends the local path; editing without a new
            // photo sends the pet's stored avatar value instead.
            if (changeHead || mPetIn == null){
                MainAction.getInstance().savePetInfo(petInfo, petAvatar);
            }else {
                MainAction.getInstance().savePetInfo(petInfo, mPetIn.getAvatar());
            }
            // The wait dialog stays up until onRefresh receives message 30000, which hides it and
            // finishes the screen.
            com.lorlano.app.utils.net.MyUtils.showWaitDialog(NewAddPetActivity.this);
        } else {
            T.showShort(getApplicationContext(), "请给宠物添加头像");
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the avatar path through recreation so camera and crop results can still locate the
        // file.
        outState.putString("petAvatar", petAvatar);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        petAvatar = savedInstanceState.getString("petAvatar");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (resultCode == RESULT_OK) {
            LogUtil.log(requestCode);
            switch (requestCode) {
                // selected pet type
                case 10021:
                    String cityName = data.getStringExtra("cityName");
                    int idType = data.getIntExtra("id", 0);
                    petKind = idType;

                    petkindTv.setText(cityName);
                    break;
            }
        }
        if (resultCode == RESULT_OK) {
            // Any earlier bitmap is recycled before a new image result is handled.
            if (bmp != null) {
                bmp.recycle();
            }
            if (requestCode == Consts.REQUEST_CODE_PICK_IMAGE) {
                if (data != null) {
                    // The cropper writes its output back to the same fixed path that the upload
                    // thread later reads.
                    petAvatar = Environment.getExternalStorageDirectory().getAbsolutePath() + "/lorlano/" + bgIvStr;
                    ImageUtils.getCropGoodsImageForBg(NewAddPetActivity.this, data.getData(), petAvatar);
                }
            } else if (requestCode == Consts.REQUEST_CODE_CROP_IMAGE) {
                Log.i(TAG, "onActivityResult: " + petAvatar);
                changeHead = true;
                // The upload runs on a background thread. It posts the file with the DataManager
                // token as sid, then stores the photo field of the first element of the JSON data
                // array in avatarUrl; an empty result resets avatarUrl to "".
                new Thread() {
                    @Override
                    public void run() {
                        File avatarFile = new File(petAvatar);
                        String token;
                        String uploadAvatarResult = "";
                        //上传图片
                        if (changeHead){
                            Map<String, File> map = new HashMap<String, File>();
                            map.put(bgIvStr, avatarFile);
                            token = DataManager.getInstance().getToken();
                            String url = "https://upload.petapp.example/server/upload/files/dog?sid=" + token;
                            uploadAvatarResult = UploadUtil.postFile(url, map);
                        }
                        Log.i(TAG, "run: uploadAvatarResult = " + uploadAvatarResult);
                        if (uploadAvatarResult != "") {
                            try {
                                JSONObject jsonObject;
                                jsonObject = new JSONObject(uploadAvatarResult);
                                if (jsonObject.has("data")) {
                                    JSONArray avatarJsonArray = jsonObject.getJSONArray("data");
                                    if (avatarJsonArray != null && avatarJsonArray.length() > 0) {
                                        avatarUrl = ((JSONObject) avatarJsonArray.get(0)).getString("photo");
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            avatarUrl = "";
                        }
                    }
                }.start();
                // The thread has only just started here, so this logs the avatarUrl held before
                // the upload.
                Log.i(TAG, "onActivityResult: avatarUrl " + avatarUrl);
            } else if (requestCode == Consts.REQUEST_CODE_CAPTURE_CAMEIA) {
                // Hands a content URI for the captured file to the cropper, which writes the
                // result back to the same path.
                ImageUtils.getCropGoodsImageForBg(NewAddPetActivity.this, ImageUtils.getUriForFile(NewAddPetActivity.this, new File(petAvatar)), petAvatar);

            }
        }
    }

    /**
     * Starts this screen in edit mode by serializing the pet under "petInfo", the key onCreate
     * checks.
     */
    public static void gotoActivity(Activity con, NewPetInfo.DataBean petInfo) {
        Intent intent = new Intent(con, NewAddPetActivity.class);
        intent.putExtra("petInfo", petInfo);
        con.startActivity(intent);
    }

    String urlfileTmep = null;


    private View maleLayout, femaleLayout;

    /**
     * Only a Message whose what is 30000 acts here: it hides the progress dialog and finishes the
     * instance returned by getInstace; any other object is ignored.
     */
    @Override
    public void onRefresh(Object obj) {
        if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;
            if (msg.what == 30000) {
                getInstace().hideDia();
                getInstace().finish();
            }
        }


    }
}
