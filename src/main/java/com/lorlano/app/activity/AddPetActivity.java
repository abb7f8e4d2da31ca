/*
 * Creates a new pet record or edits an existing one. The form is bound from the layout, filled
 * from a PetInfo in the intent when one is passed, and submitted on a background thread that
 * uploads a new avatar first and then hands the built PetInfo to MainAction. Choosing a class (1,
 * 2 or 3) drives two server lookups, /dog/petVarieties and /dog/getRV. Their NetResult answers
 * come back over EventBus into handleReturnObj, which caches them per class before opening the
 * kind picker. The picker's choice returns as request 10021 into petKind, which must be non-zero
 * to save, and UI message 30000 in onRefresh closes the wait dialog and the screen.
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
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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
import com.lorlano.app.bean.FetchPetTypeResult;
import com.lorlano.app.bean.PetInfo;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.GetTimeFormat;
import com.lorlano.app.utils.ImageUtils;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.StringUtils;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.UploadUtil;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.app.widgetnew.RoundViewImage;
import com.lorlano.newapp.entity.PetTypeData;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.iasii.app.citylist.activity.PetTypeListAct;
import com.iasii.app.citylist.entity.City;
import com.iasii.app.citylist.utils.PingYinUtil;

import java.io.File;
import java.io.FileInputStream;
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

public class AddPetActivity extends Activity implements View.OnClickListener, OnUIRefresh{

	/**
	 * Set to this in onCreate and returned by getInstace, which onRefresh uses to close the dialog
	 * and finish.
	 */
	static AddPetActivity instacen;
	private static final String TAG = "AddPetActivity";
	@InjectView(R.id.header_left) ImageView headerLeft;
	
	@InjectView(R.id.header_title) TextView headerTitle;
	
	@InjectView(R.id.header_right)TextView headerRight;
	
	@InjectView(R.id.avatar)
	RoundViewImage avatar;
	
	@InjectView(R.id.petname_editor)
	EditText petnameEditor;
		
	@InjectView(R.id.petname_layout)  
	LinearLayout petnameLayout;
	
	
	@InjectView(R.id.male_check) 
	ImageView maleCheck;
	
	@InjectView(R.id.female_check)
	ImageView femaleCheck;
	
	@InjectView(R.id.petsex_layout)
	LinearLayout petsexLayout;

	@InjectView(R.id.petchip_editor)
	EditText petchipEditor;
	
	@InjectView(R.id.cardcheck_iv) ImageView cardcheckIv;
	@InjectView(R.id.petchip_layout)
	LinearLayout petchipLayout;
	@InjectView(R.id.fathChip)
	LinearLayout fathChip;
	/**
	 * Not injected: initView finds this by id, and initPetInfo and postServer read it, so initView
	 * must run before initPetInfo. The same holds for mothChipEt and priceEt.
	 */
	EditText fathChipET;
	@InjectView(R.id.mothChip)
	LinearLayout mothChip;
	EditText mothChipEt;
	
	
	@InjectView(R.id.type_dog_check)
	ImageView typeDogCheck;
	
	@InjectView(R.id.type_cat_check)
	ImageView typeCatCheck;
	
	@InjectView(R.id.type_other_check)
	ImageView typeOtherCheck;
	
	@InjectView(R.id.pettype_layout)
	LinearLayout pettypeLayout;
	
	@InjectView(R.id.petkindTv)
	TextView petkindTv;
	@InjectView(R.id.petkindll)
	LinearLayout petkindll;
	
	@InjectView(R.id.petbirthday)
	TextView  birthdayView;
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
	EditText priceEt;
	
	
	@InjectView(R.id.priceLL) LinearLayout priceLL;
	@InjectView(R.id.selling)	ImageView selling;
	@InjectView(R.id.sellingLL)LinearLayout sellingLL;
	@InjectView(R.id.nosell)ImageView nosell;
	@InjectView(R.id.nosellLL)LinearLayout nosellLL;
	@InjectView(R.id.selldone)ImageView selldone;
	@InjectView(R.id.selldonell)LinearLayout selldonell;

	@InjectView(R.id.cxb_time) TextView cxbTime;
	@InjectView(R.id.cxb_tm_ll) LinearLayout cxbTmLl;

	@InjectView(R.id.save)
	TextView save;
		



	/**
	 * Refers to the same view as the injected avatar field, since both come from R.id.avatar.
	 * Clicks on it open the picture source dialog, and the circular crop result is drawn into it.
	 */
	private ImageView avatarView;

	private View back;

	private View saveView;

	private ImageView maleCheckView;

	private ImageView femaleCheckView;

	private ImageView dogCheckView;

	private ImageView catCheckView;

	private ImageView otherCheckView;
	
	private View typeDogLayout;
	
	private View typeCatLayout;
	
	private View typeOtherLayout;
	
	private View maleLayout;

	private View femaleLayout;
	
	private View petbirthdayLayout;
	
	private View petConvincDayLayout;
	
	private View petRabiesVaccineDayLayout;
	
	private View petTwdewormDayLayout;
	
	private View petTndewormDayLayout;

	private View petBatheDayLayout;
	
	
	/**
	 * Sterilization choices. swithTypeView compares views against these two references to set
	 * castrate.
	 */
	private View JyYesLayout;
	
	private View JyNoLayout;

	
	/**
	 * Last decoded avatar bitmap. Every OK activity result recycles it before anything new is
	 * decoded, and after a crop it holds the circular copy shown in avatarView.
	 */
	private Bitmap bmp;
	
	/**
	 * Filled on the upload thread from data[0].photo of the upload response, and reset to empty
	 * when no upload took place.
	 */
	private String avatarUrl = "";
	
	/**
	 * Starts at 1, so a pet saved without touching the sex row is sent with the male value.
	 */
	private int sexCheckIndex = 1;
	
	/**
	 * 1, 2 or 3 for the dog, cat or other layout. Only swithView writes it; initPetInfo copies it
	 * into classId.
	 */
	private int typeCheckIndex = 1;
	
	/**
	 * 0 for the no layout and 1 for yes. swithTypeView writes it and postServer sends it
	 * unchanged.
	 */
	private int castrate = 0;
	
	/**
	 * One file name serves three uses: the crop output in the external files dir, the camera
	 * output in the external cache dir, and the key in the upload map. onDestroy deletes the
	 * files-dir copy.
	 */
	private String petAvatar = "petavatar.jpg";

	private EditText nicknameEditor;

	private EditText chipEditor;

	/**
	 * The class whose lists are fetched and filed by handleReturnObj, and the class postServer
	 * saves (1 dog, 2 cat, 3 other). Both requests and responses read its current value, so a
	 * response is filed under whatever class is current when it arrives.
	 */
	int classId = 1;
	
	private ImageView yesCheckView;

	private ImageView noCheckView;
	
	/**
	 * True while a class tap waits for its lists. The response that completes both lists of the
	 * current class opens the picker and clears the flag.
	 */
	private boolean isClick = false;
	
	/**
	 * For class 1: the full list from /dog/petVarieties and the Tj list from /dog/getRV, both as
	 * City entries. Each stays null until that class has been fetched; the M lists serve class 2
	 * and the O lists class 3.
	 */
	List<City> dataTypeList ;
	List<City> dataTypeTjList ;
	private boolean isJyFlag = false;
	
	List<City> dataTypeMList ;
	List<City> dataTypeMTjList ;
	
	List<City> dataTypeOList ;
	List<City> dataTypeOTjList ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set before ButterKnife.inject and before every findViewById
		// below.
		setContentView(R.layout.petinfo);
		// Registers for UI callbacks, which arrive in onRefresh; onDestroy unregisters.
		Utils.registerUIHandler(this);
		ButterKnife.inject(this);
	    ImmersionBar.with(this)
	        .statusBarDarkFont(true,0.2f)
	        .init();
		back = findViewById(R.id.header_left);
		// initVisi reads the stored profile, so DataManager must already hold one.
		initVisi();

		back.setOnClickListener(this);
		avatarView = (ImageView) findViewById(R.id.avatar);
		avatarView.setOnClickListener(this);
		nicknameEditor = (EditText) findViewById(R.id.petname_editor);
		chipEditor = (EditText) findViewById(R.id.petchip_editor);

		// The default birthday is today as yyyy-MM-dd; initPetInfo overwrites it when the pet has
		// a birthday.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String date = sdf.format(new Date());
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
		nosellLL.setOnClickListener(this);
		selldonell.setOnClickListener(this);
		instacen = this;
		// initView must run before initPetInfo, which writes the parent chip and price fields that
		// initView finds.
		initView();
		// Edit mode: the extra put by gotoActivity fills the form, and petId is kept so the save
		// updates that pet. Without the extra, the screen adds a new pet.
		if(getIntent().hasExtra("petInfo")){
			mPetIn = (PetInfo) getIntent().getSerializableExtra("petInfo");
			initPetInfo(mPetIn);
			editPet = true;
			petId = mPetIn.getPetid();
		}
		initClick();
		// Prefetches both lists of classId (dog, or the edited pet's class), so the first tap on
		// that class can open the picker straight away.
		getPetType();
		getPetTypeTuijian();
	}
	
	/**
	 * Posts the current classId to /dog/getRV. The answer comes back later as a NetResult and
	 * lands in handleReturnObj, which fills the Tj list for that class.
	 */
	private void getPetTypeTuijian() {
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("cid", classId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		MyUtils.postNewServer(AddPetActivity.this, jsObj, "/dog/getRV", this);
	}

	/**
	 * Roles 2 and 3 see the sell-state and price rows. Every other role gets them hidden, and
	 * postServer then forces sellState to 1.
	 */
	private void initVisi() {
		Profile proTemp = DataManager.getInstance().getProfile();
		if(proTemp.getRole()==2 || proTemp.getRole()==3){
			findViewById(R.id.sellLL).setVisibility(View.VISIBLE);
			findViewById(R.id.priceLL).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.priceLL).setVisibility(View.GONE);
			findViewById(R.id.sellLL).setVisibility(View.GONE);
		}
	}

	/**
	 * Finds the three EditTexts that are not injected.
	 */
	private void initView() {
		fathChipET = (EditText) findViewById(R.id.fathChipET);
		mothChipEt = (EditText) findViewById(R.id.mothChipEt);
		priceEt= (EditText) findViewById(R.id.priceEt);
		
	}
	
	/**
	 * Registers once for NetResult events. Together with the unregister in onStop, server answers
	 * reach this screen only while it is started.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(NetResult event) {
		// Answers posted with any other obj are ignored.
		if(event.obj.equals(this)){
			handleReturnObj(event.apiString, event.resultString);
		}
	}

	@Override
	public void onStop() {

		EventBus.getDefault().unregister(this);
		super.onStop();

	}
	
	/**
	 * Posts the current classId to /dog/petVarieties, whose answer fills the full list for that
	 * class.
	 */
	protected void getPetType() {
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("cid", classId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		MyUtils.postNewServer(AddPetActivity.this, jsObj, "/dog/petVarieties", this);
	}

	/**
	 * Both branches parse the same FetchPetTypeResult shape and turn each PetTypeData into a City
	 * of id, name and the name's pinyin. The list is filed under the classId current when the
	 * answer arrives. The picker opens only when a tap is pending and both lists of that class
	 * exist, so whichever answer arrives second opens it. Example: tapping cat with nothing
	 * cached, getRV arrives first and fills dataTypeMTjList, but dataTypeMList is still null;
	 * petVarieties then fills it, the picker opens and isClick clears. A null data field changes
	 * nothing.
	 */
	void handleReturnObj(String apiName, String apiResult) {
		if(apiName.equals("/dog/getRV")){
			Gson gson = new Gson();
			LogUtil.log("getRv:"+apiResult);
			FetchPetTypeResult listResult = gson.fromJson(apiResult, FetchPetTypeResult.class);
			if(listResult.getData() != null){
				List<PetTypeData> dataListT = listResult.getData();
				List<City> dataListSe = new ArrayList<City>();
				for (int i = 0; i < dataListT.size(); i++) {
					
					dataListSe.add(new City(dataListT.get(i).getId(),dataListT.get(i).getName(),PingYinUtil.getPingYin(dataListT.get(i).getName())));
				}
				if(classId == 1){
					dataTypeTjList = dataListSe;
				}
				if(classId == 2){
					dataTypeMTjList = dataListSe;
				}
				if(classId == 3){
					dataTypeOTjList = dataListSe;
				}
				if (isClick) {
					if(classId == 1 && dataTypeList!=null && dataTypeTjList!=null){
						PetTypeListAct.gotoActivity(AddPetActivity.this, dataTypeList,dataTypeTjList);
						isClick = false;
					}

					if(classId == 2 && dataTypeMList!=null && dataTypeMTjList!=null){
						PetTypeListAct.gotoActivity(AddPetActivity.this, dataTypeMList,dataTypeMTjList);
						isClick = false;						
					}
					if(classId == 3 && dataTypeOList!=null && dataTypeOTjList!=null){
						PetTypeListAct.gotoActivity(AddPetActivity.this, dataTypeOList,dataTypeOTjList);
						isClick = false;						
					}
				}
				
			}
		}else if(apiName.equals("/dog/petVarieties")){
			Gson gson = new Gson();
			LogUtil.log("petVarieties:"+apiResult);
			FetchPetTypeResult listResult = gson.fromJson(apiResult, FetchPetTypeResult.class);
			if(listResult.getData() != null){
				List<PetTypeData> dataListT = listResult.getData();
				List<City> dataListSe = new ArrayList<City>();
				for (int i = 0; i < dataListT.size(); i++) {
					
					dataListSe.add(new City(dataListT.get(i).getId(),dataListT.get(i).getName(),PingYinUtil.getPingYin(dataListT.get(i).getName())));
				}
				if(classId == 1){
					dataTypeList = dataListSe;
				}
				if(classId == 2){
					dataTypeMList = dataListSe;
				}
				if(classId == 3){
					dataTypeOList = dataListSe;
				}
				if (isClick) {
					if(classId == 1 && dataTypeList!=null && dataTypeTjList!=null){
						PetTypeListAct.gotoActivity(AddPetActivity.this, dataTypeList,dataTypeTjList);
						isClick = false;
					}
					if(classId == 2 && dataTypeMList!=null && dataTypeMTjList!=null){
						PetTypeListAct.gotoActivity(AddPetActivity.this, dataTypeMList,dataTypeMTjList);
						isClick = false;						
					}
					if(classId == 3 && dataTypeOList!=null && dataTypeOTjList!=null){
						PetTypeListAct.gotoActivity(AddPetActivity.this, dataTypeOList,dataTypeOTjList);
						isClick = false;						
					}
				}
			}
		}
	}

	/**
	 * Each class row records its class and ticks its icon. It then opens the picker from the
	 * cache, or fetches both lists with isClick set so that the later answer opens the picker.
	 */
	private void initClick() {
		typeDogLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// classId changes before any request, so both fetches and the later save use the
				// new class.
				classId = 1;
				swithView(typeDogLayout);
				if(dataTypeList!=null && dataTypeTjList!=null){
					PetTypeListAct.gotoActivity(AddPetActivity.this, dataTypeList,dataTypeTjList);
				}else{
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
				if(dataTypeMList!=null && dataTypeMTjList!=null){
					PetTypeListAct.gotoActivity(AddPetActivity.this, dataTypeMList,dataTypeMTjList);
				}else{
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
				if(dataTypeOList!=null && dataTypeOTjList!=null){
					PetTypeListAct.gotoActivity(AddPetActivity.this, dataTypeOList,dataTypeOTjList);
				}else{
					isClick = true;
					getPetType();
					getPetTypeTuijian();
				}
				
			}
		});
		
		JyNoLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				swithTypeView(JyNoLayout);
				isJyFlag = true;
			}
		});
		
		JyYesLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				swithTypeView(JyYesLayout);
				isJyFlag = true;

			}
		});
		petkindll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A kind is set by choosing one from the class picker (result 10021), or comes
				// with the edited pet. This row just shows a hint while no kind is chosen.
				if(petKind == 0){
					T.showShort(getApplicationContext(), "请在宠物种类中选择！");
				}
				
			}
		});
		
		
	}

	@Override
	protected void onDestroy() {
	     // Removes the crop output from the external files dir. The add-mode check in postServer
	     // tests for this file, so it does not carry over to the next time the screen opens.
	     File avatarFile = new File(getExternalFilesDir(null), petAvatar);
	     if(avatarFile.exists()){        
	         avatarFile.delete();
	     }
	     Utils.unRegisterUIHandler(this);
	   // Dismisses any wait dialog still shown for this activity.
	   MyUtils.dismissProgressDia(this);
	    super.onDestroy();

	}

	
	/**
	 * Closes the wait dialog that postServer opened; onRefresh calls this on message 30000.
	 */
	public void hideDia() {
		MyUtils.hideProgressDia();
	}

	PetInfo mPetIn;
	/**
	 * Fills the form from an existing pet, calling the same selectors a user tap would. As a
	 * result typeCheckIndex, castrate, sexCheckIndex and sellState match the pet, and classId is
	 * copied from typeCheckIndex so the prefetch in onCreate asks for the pet's class. An unknown
	 * classify or sex value falls back to dog or male.
	 */
	void initPetInfo(PetInfo petInP){
		
		String tag = petInP.getAvatar();
		// The tag keeps the original avatar URL. The placeholder shows until the circular load
		// replaces it, and an empty URL leaves the placeholder in place.
		this.avatarView.setTag(tag);
		avatarView.setImageResource(R.drawable.feed_avatar);
		if(!TextUtils.isEmpty(tag)){
			ImageUtils.loadCircleImage(tag, avatarView, 130,130);
		}
		
		nicknameEditor.setText(petInP.getName());
		// A non-zero varieties value lets the pet be saved without reopening the kind picker.
		petKind = petInP.getVarieties();
		if(petInP.getPetvarieties()!=null){
			petkindTv.setText(petInP.getPetvarieties().getName());
		}
		if(petInP.getCastrate()==0){
			swithTypeView(JyNoLayout);
		}else{
			swithTypeView(JyYesLayout);
		}
		if(petInP.getBirthday()!=null){
			birthdayView.setText(petInP.getBirthday());
		}
		if(petInP.getFatherchip()!=null){
			fathChipET.setText(petInP.getFatherchip());
		}
		if(petInP.getMontherchip()!=null){
			mothChipEt.setText(petInP.getMontherchip());
		}
		priceEt.setText(petInP.getPrice()+"");
		// A checked chip shows the check icon and its editor is locked, so the chip that gets
		// saved is the one that was loaded.
		if(petInP.getChecked()!=0){
			findViewById(R.id.cardcheck_iv).setVisibility(View.VISIBLE);
			chipEditor.setEnabled(false);
		}else{
			findViewById(R.id.cardcheck_iv).setVisibility(View.GONE);
		}
		if(petInP.getEndtime()!=null){
			((TextView)findViewById(R.id.cxb_time)).setText(petInP.getEndtime());
		}else{
			findViewById(R.id.cxb_tm_ll).setVisibility(View.GONE);
		}
		
		
		View vTemp;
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
		// Goes through onClick: the id switch there matches none of the sell rows, and the
		// identity chain then selects male or female.
		onClick(vTempT);
		if(petInP.getChip()!=null){
			chipEditor.setText(petInP.getChip());
		}
		
		// Restores the icons and sellState from the stored state.
		sellState = petInP.getState();
		// Values other than 0, 1 or 2 still become sellState but leave the icons as the layout
		// drew them.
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
		default:
			break;
		}


	}
	
	/**
	 * Any view other than the three class layouts changes nothing.
	 */
	private void swithView(View vTemp) {
		if (vTemp == typeDogLayout) {
			typeCheckIndex = 1;
			dogCheckView.setImageResource(R.drawable.check);
			catCheckView.setImageResource(R.drawable.uncheck);
			otherCheckView.setImageResource(R.drawable.uncheck);
		}else if (vTemp == typeCatLayout) {
			typeCheckIndex = 2;
			dogCheckView.setImageResource(R.drawable.uncheck);
			catCheckView.setImageResource(R.drawable.check);
			otherCheckView.setImageResource(R.drawable.uncheck);
		}else if (vTemp == typeOtherLayout) {
			typeCheckIndex = 3;
			dogCheckView.setImageResource(R.drawable.uncheck);
			catCheckView.setImageResource(R.drawable.uncheck);
			otherCheckView.setImageResource(R.drawable.check);
		}
		
	}
	
	/**
	 * Sets castrate and the pair of icons; any other view changes nothing.
	 */
	private void swithTypeView(View vTemp) {
		if (vTemp == JyNoLayout) {
			castrate = 0;
			noCheckView.setImageResource(R.drawable.check);
			yesCheckView.setImageResource(R.drawable.uncheck);
		}else if (vTemp == JyYesLayout) {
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
		// After a crop, urlfileTmep holds the saved scaled file. onResume runs after
		// onActivityResult, so this binds that file into the avatar view through xUtils.
		if(urlfileTmep !=null)
		    x.image().bind(avatar, urlfileTmep);
	}

	private void initHeadView() {}

	@Override
	public void onClick(View v) {
		// Works in two stages: the id switch handles the three sell rows (0 selling, 1 no sell, 2
		// sold), then the identity chain handles the rest. No view matches both stages.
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

		default:
			break;
		}
		if (v == back) {
			finish();
		}else if (v == avatarView) {
			dilog();
		}else if (v == maleLayout) {
			sexCheckIndex = 1;
			maleCheckView.setImageResource(R.drawable.male_check);
			femaleCheckView.setImageResource(R.drawable.female_uncheck);
		}else if (v == femaleLayout) {
			sexCheckIndex = 2;
			maleCheckView.setImageResource(R.drawable.male_uncheck);
			femaleCheckView.setImageResource(R.drawable.female_check);
		}else if (v == JyNoLayout) {
			swithTypeView(JyNoLayout);
		}else if (v == JyYesLayout) {
			swithTypeView(JyYesLayout);
		}else if (v == saveView) {
			// The kind is checked before the name. savePetInfo returns false only for an empty
			// name; a missing avatar is reported by postServer itself.
			if(petKind == 0 ){
				T.showShort(getApplicationContext(), "请选择宠物种类！");
			}else{
				if(!savePetInfo())
					Utils.Toast("请输入宠物名字！");
			}

		}else if (v == petbirthdayLayout) {
			showBirthDialog(birthdayView);
		}else if (v == petConvincDayLayout) {
			showBirthDialog(petConvincView);
		}else if (v == petRabiesVaccineDayLayout) {
			showBirthDialog(petRabiesVaccineView);
		}else if (v == petTwdewormDayLayout) {
			showBirthDialog(petTwdewormView);
		}else if (v == petTndewormDayLayout) {
			showBirthDialog(petTndewormView);
		}else if (v == petBatheDayLayout) {
			showBirthDialog(petBatheView);
		}
			

		
	}
	
	/**
	 * Item 0 opens the gallery and item 1 the camera, which writes to petAvatar. Both results come
	 * back through onActivityResult.
	 */
	void dilog() {
	 AlertDialog.Builder builder = new AlertDialog.Builder(this);
	 builder.setItems(R.array.picture_picker, new DialogInterface.OnClickListener() {
	     
		 public void onClick(DialogInterface dialog, int which) {
			 System.out.println("which:"+which);
			 dialog.dismiss();
	         
	         if (which == 0) {
	        	 ImageUtils.pickImage(AddPetActivity.this);
			}else if (which == 1) {
				 ImageUtils.getImageFromCamera(AddPetActivity.this, petAvatar);
			}
	     }
	     
	 }).create().show();
	}
	
	/**
	 * Starts on today and caps the picker at today, so no future date can be picked. DatePicker
	 * counts months from 0, hence the +1. The text has no leading zeros, so month index 2 and day
	 * 5 give year-3-5, unlike the two-digit yyyy-MM-dd default set in onCreate.
	 */
	private void showBirthDialog(final TextView timeTv){
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		Date mydate = new Date();
		calendar.setTime(mydate);
		DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker datePicker, int year,int month, int dayOfMonth) {
					timeTv.setText( year + "-" + (month+1)+ "-" + dayOfMonth);
			}
		};
		DatePickerDialog dialog = new DatePickerDialog(this, dateListener,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		dialog.show();
		DatePicker dataPicker = dialog.getDatePicker();
		dataPicker.setMaxDate(mydate.getTime());
	}

	/**
	 * Returns true once a name is present, even when postServer then stops for a missing avatar.
	 */
	private boolean savePetInfo() {
		String name = nicknameEditor.getEditableText().toString();
		if(!StringUtils.isEmpty(name)) {

			postServer();
			return true;
		}
		return false;
	}


	/**
	 * Returns the activity stored in onCreate.
	 */
	public static AddPetActivity getInstace() {
		if(instacen==null){
			instacen = new AddPetActivity();
		}
		return instacen;
		
	}
	/**
	 * A new pet needs both a cropped file in the external files dir and changeHead set, while an
	 * edit may keep the old avatar. The thread uploads the new avatar only when changeHead is set,
	 * then reads the form into a PetInfo and passes it to MainAction with either the new local
	 * path or the pet's existing avatar. The wait dialog shows as soon as the thread starts, and
	 * onRefresh closes it.
	 */
	void postServer(){
		File avatarFile = new File(getExternalFilesDir(null), petAvatar);
        if(!editPet){
			if(!avatarFile.exists() || !changeHead){
			    T.showShort(getApplicationContext(), "请给宠物添加头像");
			    return ;
			 }
        }

        new Thread(){
        	 public void run() {
                 String uploadAvatarResult = "";
                 
 				// newPicUrl is the scaled copy written after cropping, not the petAvatar crop
 				// file.
 				File avatarFile = new File(newPicUrl);
			  

            	 if(changeHead){
                     Map<String, File> map = new HashMap<String, File>();
                     Log.i(TAG, "run: petAvatar = " + petAvatar);
                     // The form key is the fixed petAvatar name, and the token goes in the sid
                     // query parameter.
                     map.put(petAvatar, avatarFile);

                     String token = DataManager.getInstance().getToken();
                     String url = "https://sev.petcare.example/server/upload/files/dog?sid="+token;
                     uploadAvatarResult = UploadUtil.postFile(url, map);
            	 }

                 // When no upload ran, the variable still holds the literal it started with, so
                 // this test is false and avatarUrl is cleared. Otherwise the photo parsed from
                 // data[0] is used.
                 if(uploadAvatarResult != ""){
                     try {
                         JSONObject jsonObject = new JSONObject(uploadAvatarResult);
                         if(jsonObject.has("data")){
                             JSONArray avatarJsonArray = jsonObject.getJSONArray("data");
                             if(avatarJsonArray!=null && avatarJsonArray.length()>0)
                            	 avatarUrl = ((JSONObject) avatarJsonArray.get(0)).getString("photo");
                         }

                     } catch (JSONException e) {
                         e.printStackTrace();
                     }
                 }else{
                	 avatarUrl = "";
                 }

                 Log.i(TAG, "run: avatarUrl = " + avatarUrl);


                 String name = nicknameEditor.getEditableText().toString();
                 String chip = chipEditor.getEditableText().toString();


                 String birthday = null;
                 String lastvaccin="";
                 String lastrabid="";
                 String lastwaiqu="";
                 String lastneiqu="";
                 String lastwash="";
                 
                 if(birthdayView.getText()!=null){
                	 birthday = birthdayView.getText().toString();


					 lastvaccin=petConvincView.getText().toString();
					 lastrabid=petRabiesVaccineView.getText().toString();
					 lastwaiqu=petTwdewormView.getText().toString();
					 lastneiqu=petTndewormView.getText().toString();
					 lastwash=petBatheView.getText().toString();
                 }
                 String faChip = null;
                 String mothChip = null;
                 if(fathChipET.getText()!=null){
                	 faChip = fathChipET.getText().toString();
                 }
                 if(mothChipEt.getText()!=null){
                	 mothChip = mothChipEt.getText().toString();
                 }
                 
                 
                 String desop = null;
                 if(priceEt.getText()!=null){
                	 desop = priceEt.getText().toString();
                 }
                 Double priceDo = 0.0;
                 if(desop!=null && !desop.isEmpty()){
                	 priceDo = Double.parseDouble(desop);
                 }
                 // Users who cannot see the sell row always save state 1.
                 if(findViewById(R.id.sellLL).getVisibility()==View.GONE)
                	 sellState = 1;
                 PetInfo petInfo = new PetInfo();
                 petInfo.setAvatar(avatarUrl);
                 petInfo.setName(name);
                 petInfo.setFatherchip(faChip);
                 petInfo.setMontherchip(mothChip);
                 petInfo.setDeposit(priceDo);
                 petInfo.setVarieties(petKind);

                 petInfo.setState(sellState);
                 petInfo.setSex(sexCheckIndex);
                 petInfo.setClassify(classId);
                 
                 petInfo.setLastvaccin(lastvaccin);
                 petInfo.setLastrabid(lastrabid);
                 petInfo.setLastwaiqu(lastwaiqu);
                 petInfo.setLastneiqu(lastneiqu);
                 petInfo.setLastwash(lastwash);
                 
                 petInfo.setCastrate(castrate);
                 // An empty birthday or chip is left unset rather than sent as an empty string.
                 if(!StringUtils.isEmpty(birthday))
                 petInfo.setBirthday(birthday);
                 if(!StringUtils.isEmpty(chip))
                 petInfo.setChip(chip);
                 // petId is sent only on edits, so an add carries no id.
                 if(editPet)
                 petInfo.setPetid(petId);
                 // In add mode the check at the top guarantees changeHead, so mPetIn is read only
                 // when editing.
                 if(changeHead){
                 MainAction.getInstance().savePetInfo(petInfo, newPicUrl);
                 }else{
                     MainAction.getInstance().savePetInfo(petInfo, mPetIn.getAvatar());
                 }


        	 };
         }.start();
      
         MyUtils.showWaitDialog(this);

        
	}
    /**
     * Set once a crop has been saved; it gates both the upload and the add-mode check.
     */
    boolean changeHead = false;
    /**
     * Path of the scaled copy, which onResume binds into the avatar.
     */
    String  urlfileTmep = null;
    String newPicUrl = "";
    int varieties = 0;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 10021 is the kind picker. It returns the name to show and the id stored in
		// petKind; an id missing from the result gives 0, which keeps saving blocked.
		if (resultCode == RESULT_OK){
			LogUtil.log(requestCode);
			switch (requestCode) {
			case 10021:
				String cityName = data.getStringExtra("cityName");
				int idType = data.getIntExtra("id", 0);		
				petKind = idType;
				petkindTv.setText(cityName);
				break;

			default:
				break;
			}
		}
		if (resultCode == RESULT_OK) {
			// Every OK result, including 10021, recycles the previous bitmap first.
			if (bmp != null) {
				bmp.recycle();
			}
			// A gallery pick and a camera shot both go to the crop step, which writes into
			// petAvatar. The crop result is decoded, scaled to 130x130, saved under petcare with a
			// random time-based name, made circular for display, and its path is recorded.
			if (requestCode == Consts.REQUEST_CODE_PICK_IMAGE) {
				if (data != null) {
					Uri uri = data.getData();
					ImageUtils.getCropImage(this, uri, petAvatar);
				}
			} else if (requestCode == Consts.REQUEST_CODE_CROP_IMAGE) {
				try {
					File avatarFile = new File(getExternalFilesDir(null), petAvatar);
					FileInputStream openFileInput = new FileInputStream(avatarFile);
					bmp = BitmapFactory.decodeStream(openFileInput);
					openFileInput.close();
					Bitmap tmp = ImageUtils.getScaleImage(bmp, 130, 130);
					boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); //判断sd卡是否存在
			        // The copy is saved and changeHead set only when external storage is mounted.
			        // Otherwise the decoded crop is not used.
			        if(sdCardExist){    
			            String mulu =Environment.getExternalStorageDirectory().getAbsolutePath()+"/petcare/";
			            File muluFile = new File(mulu);
			            if(!muluFile.exists()){
			            	muluFile.mkdir();
			            }
			            urlfileTmep =Environment.getExternalStorageDirectory().getAbsolutePath()+"/petcare/"+GetTimeFormat.getRandTimeString()+".jpg";
			            File target = new File(urlfileTmep);
						ImageUtils.saveBitmapToFile(tmp, target);

						Bitmap targetBitmap = ImageUtils.createCircleImage(tmp);
						bmp.recycle();
						tmp.recycle();
						bmp = targetBitmap;
						avatarView.setImageBitmap(bmp);
			            changeHead = true;
			            newPicUrl = target.getAbsolutePath();
			            }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if (requestCode == Consts.REQUEST_CODE_CAPTURE_CAMEIA) {
				
				// The camera wrote petAvatar into the external cache dir, so the crop reads it
				// from there.
				ImageUtils.getCropImage(this, Uri.fromFile(new File(getExternalCacheDir(), petAvatar)), petAvatar);
			}
		}
	}

	/**
	 * Opens the screen in edit mode for petInfo.
	 */
	public static void gotoActivity(Activity con,PetInfo petInfo) {
		Intent intent = new Intent(con, AddPetActivity.class);
		intent.putExtra("petInfo", petInfo);
		con.startActivity(intent);
	}
	
	
	/**
	 * Set only when the intent carries a pet, together with petId.
	 */
	boolean editPet = false;
	int  petId = 0;

	/**
	 * 0, 1 or 2 for the selling, no-sell and sold rows; sent as the pet's state.
	 */
	int sellState = 0;
	/**
	 * 0 means no kind has been chosen yet. Saving is blocked until request 10021 or the edited
	 * pet sets it.
	 */
	int petKind = 0;
	 String petKindStr = "";
	@Override
	public void onRefresh(Object obj) {
		// Message 30000 ends the save: the wait dialog closes and the screen finishes. Other
		// messages are ignored.
		if (obj != null && obj instanceof Message) {
			Message msg = (Message) obj;
			switch (msg.what) {
			case 30000:
				getInstace().hideDia();
				getInstace().finish();
				break;
				default :
					break;
			}
		}
		
	}
	
}
