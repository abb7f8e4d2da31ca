/*
 * Collects an applicant's name, kennel or shop name, phone number and three photos, uploads the
 * photos and submits an application. Tapping one of the three image views stores its slot in
 * clickindex, and a dialog then offers the gallery or the camera. onActivityResult routes the
 * picked or captured image through a crop step whose file is named for that slot, then scales it,
 * saves it and marks the slot as set in picList. Commit checks the fields and slots, uploads
 * compressed copies on a background thread, and then postFeedAgain sends the application.
 * handleReturnObj reacts to the "/apply/submit" reply.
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
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.avoscloud.chat.contrib.util.PhotoUtil;
import com.lorlano.app.Consts;
import com.lorlano.app.MainAction;
import com.lorlano.app.R;
import com.lorlano.app.bean.Photo;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.utils.ImageUtils;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.UploadUtil;
import com.lorlano.app.utils.net.MyUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PerAuthenAct extends EventBusAct {
	@InjectView(R.id.header_left)
	ImageView headerLeft;
	@InjectView(R.id.name)
	EditText name;

	@InjectView(R.id.telephone)
	EditText telephone;

	@InjectView(R.id.pic_up)
	ImageView picUp;

	@InjectView(R.id.pic_down)
	ImageView picDown;

	@InjectView(R.id.pic_person)
	ImageView picPerson;

	@InjectView(R.id.commit)
	RelativeLayout commit;

	@InjectView(R.id.needTv)
	TextView needTv;
	@InjectView(R.id.typenaeTV)
	TextView typenaeTV;

	@InjectView(R.id.companyname)
	EditText companyname;

	/**
	 * Holds the last decoded crop result; only the scaled copy is shown and saved.
	 */
	private Bitmap bmp;


	/**
	 * Per-slot file names, indexed like clickindex: 0 is the up picture, 1 the down picture and 2
	 * the person picture. Crop and camera files use these names, so each slot overwrites only its
	 * own file.
	 */
	ArrayList<String> picUrlList = new ArrayList<>();
	/**
	 * One entry per slot, in the same order as picUrlList; postFeed refuses to submit until every
	 * entry has isSet true.
	 */
	ArrayList<picUrlData> picList;
	/**
	 * Saved path of one slot's image and whether it has been filled; the no-argument form is the
	 * empty starting state.
	 */
	class picUrlData{
		String picurlStr = "";
		boolean isSet = false;
		picUrlData(String picurlStr, boolean isSet) {
			super();
			this.picurlStr = picurlStr;
			this.isSet = isSet;
		}
		picUrlData()
		{

		}
		public String getPicurlStr() {
			return picurlStr;
		}
		public void setPicurlStr(String picurlStr) {
			this.picurlStr = picurlStr;
		}
		public boolean isSet() {
			return isSet;
		}
		public void setSet(boolean set) {
			isSet = set;
		}
	}
	/**
	 * Slot that the next image result is written to. It is set before the picker dialog opens,
	 * because onActivityResult reads it later to choose the file name, the picList entry and the
	 * ImageView.
	 */
	int clickindex = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_real_name_auth);
		ButterKnife.inject(this);
		LogUtil.log("PerAuthenAct");
		// Three empty slots are created so that picList.set(index, ...) in onActivityResult never
		// goes past the end.
		picList = new ArrayList<>();
		picList.add(new picUrlData());
		picList.add(new picUrlData());
		picList.add(new picUrlData());
		picUrlList.add("picup.jpg");
		picUrlList.add("picdown.jpg");
		picUrlList.add("picperson.jpg");

		// applyType 0, which is also the default when the extra is missing, shows the kennel
		// wording; any other value shows the shop wording. The same extra is sent as "type" in
		// postFeedAgain.
		int t = this.getIntent().getIntExtra("applyType",0);

		if(t==0)
		{
			typenaeTV.setText("犬舍名字");
			companyname.setHint("请输入犬舍名字");
			needTv.setText("您的犬舍必须有10只狗以上，");
		}
		else
		{
			companyname.setHint("请输入店铺名字");
			typenaeTV.setText("店铺名");
			needTv.setText("您的店铺必须有洗澡美容服务，");
		}
	}

	public static void gotoActivity(Activity con,int applyType) {
		Intent intent = new Intent(con, PerAuthenAct.class);
		intent.putExtra("applyType", applyType);
		con.startActivity(intent);
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(NetResult event) {
		// Only results whose obj equals this activity are handled, so replies meant for other
		// screens are ignored.
		if (event.obj.equals(this)) {
			this.handleReturnObj(event.apiString, event.resultString);
		}
	}

	@Override
	void handleReturnObj(String apiName, String apiResult) {
		// Only the submit reply is acted on. It shows a toast, opens CompApplyIngAct, sends UI
		// message 10018 and closes this screen.
		if (apiName.equals("/apply/submit")) {
			T.showShort(this.getApplicationContext(), "提交成功，请等待验证！");
			Intent gotoCompApply = new Intent(this,CompApplyIngAct.class);
			startActivity(gotoCompApply);
			MainAction.getInstance().sendUIMessage(
					10018, "");
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press opens the quit dialog instead of leaving. super is not called and
		// false is returned, so the dialog's confirm button is what finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			dialogSys();
		}
		return false;
	}
	// 系统对话框，在调用finish()之前调用
	protected void dialogSys() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(
				R.string.msg_quitedit_ornot));
		builder.setTitle("宠信");
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						PerAuthenAct.this.finish();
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



	private void openCamera()
	{
		// The file name is a timestamp in milliseconds, so each capture gets a new file under
		// /lorlano.
		cameraImgPath = Environment.getExternalStorageDirectory() + "/lorlano/" + System.currentTimeMillis()+ ".jpg";
		// mkdirs creates the /lorlano folder when the file is absent, so the camera app can write
		// to that path.
		File vFile = new File(cameraImgPath);
		if (!vFile.exists()) {
			File vDirPath = vFile.getParentFile();
			vDirPath.mkdirs();
		}
		Uri uri = Uri.fromFile(vFile);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		// The result comes back to onActivityResult with request code 520.
		startActivityForResult(intent, 520);
	}
	String cameraImgPath;
	private void handleChooseResult(int resultInt)
	{
		// Only choice 1 opens the camera; any other value does nothing.
		switch(resultInt)
		{
			case 1:
				openCamera();
				break;
		}
	}
	private void addPlus(ArrayList<String> list)
	{
		// Appends the fixed placeholder "ss" to the end of the list.
		String tempUrl = "ss";
		list.add(tempUrl);
	}
	private void removePlus(ArrayList<String> list)
	{
		// Removes the last element; on an empty list the index is -1 and remove throws.
		list.remove(list.size()-1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are dropped, so the slot keeps its previous state.
		if (resultCode != RESULT_OK) {
			return;
		}
		// A gallery pick is not used as it is; it goes to the crop step, which writes to the
		// current slot's file name.
		if (requestCode == Consts.REQUEST_CODE_PICK_IMAGE) {
			if (data != null) {
				Uri uri = data.getData();
				ImageUtils.getCropImage(PerAuthenAct.this, uri, picUrlList.get(clickindex));
			}

		} else if (requestCode == Consts.REQUEST_CODE_CROP_IMAGE) {
			try {
				// The crop result is read from the app's external files directory under the slot's
				// file name, then scaled to 480x480 and copied to /lorlano.
				File avatarFile = new File(PerAuthenAct.this.getExternalFilesDir(null),picUrlList.get(clickindex));
				FileInputStream openFileInput = new FileInputStream(avatarFile);
				bmp = BitmapFactory.decodeStream(openFileInput);
				openFileInput.close();
				Bitmap tmp = ImageUtils.getScaleImage(bmp, 480, 480); // 缩放图片
				boolean sdCardExist = Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED);
				// When external storage is not mounted, nothing is saved and the slot stays unset,
				// so postFeed keeps refusing to submit.
				if (sdCardExist) {
					File target = new File(Environment.getExternalStorageDirectory()+"/lorlano", picUrlList.get(clickindex));
					if (!target.exists()) {
						File vDirPath = target.getParentFile();
						vDirPath.mkdirs();
					}
					ImageUtils.saveBitmapToFile(tmp, target);
					LogUtil.log(target.getPath());
					// Example: after tapping pic_down, clickindex is 1, so the scaled image is
					// saved as /lorlano/picdown.jpg, slot 1 is marked set and picDown shows it.
					switch (clickindex)
					{
						case 0:
							picList.set(0, new picUrlData(target.getPath(), true));
							picUp.setImageBitmap(tmp);
							break;
						case 1:
							picList.set(1, new picUrlData(target.getPath(), true));
							picDown.setImageBitmap(tmp);
							break;
						case 2:
							picList.set(2, new picUrlData(target.getPath(), true));
							picPerson.setImageBitmap(tmp);
							break;
					}
				}
			} catch (Exception e) {
				// Any read, decode or save error is only printed, and the slot is left as it was.
				e.printStackTrace();
			}
		} else if (requestCode == Consts.REQUEST_CODE_CAPTURE_CAMEIA) {
			// 拍照
			ImageUtils.getCropImage(PerAuthenAct.this,
					Uri.fromFile(new File(PerAuthenAct.this.getExternalCacheDir(), picUrlList.get(clickindex))),picUrlList.get(clickindex));
		} else if (requestCode == Consts.REQUEST_CODE_NICKNAME) {
			String nickname = data.getStringExtra("result");
			Profile profile = new Profile();
			profile.setNickname(nickname);
			MainAction.getInstance().updateProfile(profile);
		} else if (requestCode == Consts.REQUEST_CODE_SEX) {
			// The current profile's sex is the fallback when the result has no "sex" extra.
			int sex = data.getIntExtra("sex", DataManager.getInstance()
					.getProfile().getSex());
			DataManager.getInstance().getProfile().setSex(sex);
			Profile profile = new Profile();
			profile.setSex(sex);
			MainAction.getInstance().updateProfile(profile);
		}
	}
	@OnClick({R.id.header_left, R.id.commit, R.id.pic_up,R.id.pic_down,R.id.pic_person})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.header_left:
				// The header button closes the screen directly, without the confirmation that back
				// shows.
				finish();
				break;
			case R.id.commit:
				postFeed(view);
				break;
			case R.id.pic_up:
				clickindex = 0;
				showdialog();
				break;
			case R.id.pic_down:
				clickindex = 1;
				showdialog();
				break;
			case R.id.pic_person:
				clickindex = 2;
				showdialog();
				break;
		}
	}

	void showdialog()
	{
		new AlertDialog.Builder(this)
				.setItems(R.array.picture_picker,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								// Item 0 opens the gallery, and item 1 opens the camera with the
								// current slot's file name.
								if (which == 0) {
									ImageUtils.pickImage(PerAuthenAct.this);
								}
								else if (which == 1) {
									ImageUtils.getImageFromCamera(
											PerAuthenAct.this,
											picUrlList.get(
													clickindex));
								}
							}
						}).create().show();
	}


	protected void postFeed(final View viewBtn) {

		final String nameStr = name.getText().toString();
		final String companameStr = companyname.getText().toString();
		final String telStr = telephone.getText().toString();
		// The checks run in order, and only the first failing one shows a toast: name, then
		// company name, then phone (only checked for being empty), then each of the three slots.
		if (nameStr.isEmpty()) {
			T.showShort(this.getApplicationContext(), "请填写姓名");

			return;
		}
		if (companameStr.isEmpty()) {
			T.showShort(this.getApplicationContext(), "请填写犬舍名字");
			return;
		}
		if (telStr.isEmpty()) {
			T.showShort(this.getApplicationContext(), "请输入正确的手机号码");
			return;
		}
		for(int i=0;i<picList.size();i++)
		{
			if(!picList.get(i).isSet)
			{
				T.showShort(this.getApplicationContext(), "请添加身份证图片！");
				return;
			}
		}
		final String token = DataManager.getInstance().getToken();
		final String url = "https://api.example/server/upload/files/feed?sid=" + token;
		final Map<String, File> map = new HashMap<String, File>();
		List<Photo> photosTemp = new ArrayList<>();

		for (int i=0;i<picList.size();i++) {
			Photo phototemp = new Photo();
			phototemp.setPhoto("file://" + picList.get(i));
			photosTemp.add(phototemp);
		}

		// Disabling the button prevents a second upload while the background thread runs. It is
		// enabled again in postFeedAgain, or by MyUtils.uploadFailed when the upload fails.
		viewBtn.setClickable(false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				ArrayList<String> photoListReturn = new ArrayList<>();
				for (int i =0;i<picList.size();i++) {
					// Each slot is compressed to a fixed name: slot 0 to /lorlano/0.jpg, slot 1 to
					// 1.jpg and slot 2 to 2.jpg. The map key is that file name, so the three
					// entries never replace each other.
					String urlfile = Environment.getExternalStorageDirectory().getAbsolutePath()+"/lorlano/"+i+".jpg";
					PhotoUtil.compressImage(picList.get(i).getPicurlStr(), urlfile);
					File fileTemp = new File(urlfile);
					map.put(fileTemp.getName(), fileTemp);
				}
				try {
					String uploadAvatarResult = UploadUtil
							.postFile(url, map);
					LogUtil.log(uploadAvatarResult);
					if (uploadAvatarResult != null) {
						try {
							JSONObject jsonObject = new JSONObject(
									uploadAvatarResult);
							if (jsonObject.has("data")) {
								JSONArray avatarJsonArray = jsonObject
										.getJSONArray("data");

								// Each element of "data" must be an object with a "photo" string;
								// the URLs are added in the order the server returns them.
								for (int i = 0; i < avatarJsonArray.length(); i++) {
									String avatarUrl = ((JSONObject) avatarJsonArray.get(i)).getString("photo");
									photoListReturn.add(avatarUrl);
								}

								// postFeedAgain touches the button, which a view allows only on the UI thread.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										postFeedAgain(viewBtn, nameStr, companameStr, telStr, photoListReturn);
									}
								});
							} else {
								// A reply without a "data" key counts as a failed upload.
								MyUtils.uploadFailed(PerAuthenAct.this, viewBtn);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							MyUtils.uploadFailed(PerAuthenAct.this, viewBtn);
						}
					} else {
						MyUtils.uploadFailed(PerAuthenAct.this, viewBtn);
					}
				} catch (Exception e) {
					e.printStackTrace();
					MyUtils.uploadFailed(PerAuthenAct.this, viewBtn);
				}

			}
		}).start();

		// The wait dialog is shown after the thread starts; a failed upload hides it.
		MyUtils.showWaitDialog(this);
	}

	protected void postFeedAgain(View v, String nameStr, String companameStr, String telStr,ArrayList<String> photoListReturn) {
		// The commit button becomes usable again here, on the success path, before the application
		// is sent.
		v.setClickable(true);

		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("applyname", nameStr);
			jsObj.put("shopname", companameStr);
			jsObj.put("mobile", telStr);
			jsObj.put("type",this.getIntent().getIntExtra("applyType",0));
			// The photo fields are added only when at least three URLs came back. Index 0 goes to
			// "photo", 1 to "idcardfront" and 2 to "idcardback". With fewer URLs the application
			// is sent without them.
			if(photoListReturn.size()>2)
			{
				jsObj.put("photo",photoListReturn.get(0));
				jsObj.put("idcardfront",photoListReturn.get(1));
				jsObj.put("idcardback",photoListReturn.get(2));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The application is posted under "/apply/submit", the same API name that handleReturnObj
		// checks for.
		MyUtils.postNewServer(this,jsObj,"/apply/submit",this);
	}

}
