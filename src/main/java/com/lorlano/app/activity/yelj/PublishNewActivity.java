/*
 * Lets the user compose and publish a feed post made of text, pictures, @-mentioned users, #topic#
 * tags and chosen pets. Pictures are kept in picList, which always ends with one placeholder entry
 * that the grid shows as its add cell. Helper screens are started for a result, and
 * onActivityResult merges their answers into picList, atUserList, topicList and mCoPetList,
 * drawing mentions and topics into the EditText as image spans. Publishing saves a local FeedInfo
 * for immediate display and finishes the screen, while a background thread compresses and uploads
 * the pictures and then posts the feed JSON with the returned URLs. Pet data arrives through
 * onRefresh, which is registered as a UI handler in onCreate and unregistered in onDestroy.
 */
package com.lorlano.app.activity.yelj;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.avoscloud.chat.contrib.util.PhotoUtil;
import com.lorlano.app.MainAction;
import com.lorlano.app.R;
import com.lorlano.app.activity.ChoosePetAct;
import com.lorlano.app.activity.MainActivity;
import com.lorlano.app.activity.PublishTitleActivity;
import com.lorlano.app.adapter.yelj.PhonePicAdapter;
import com.lorlano.app.bean.FeedInfo;
import com.lorlano.app.bean.FetchPetsReq;
import com.lorlano.app.bean.PetInfo;
import com.lorlano.app.bean.Photo;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.bean.User;
import com.lorlano.app.bean.yelj.FetchZanGoldResult;
import com.lorlano.app.data.yelj.MyAttentiontData;
import com.lorlano.app.data.yelj.TopicData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.noscrollview.NoScrollGridView;
import com.lorlano.app.utils.DensityUtils;
import com.lorlano.app.utils.GetTimeFormat;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.UploadUtil;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.app.utils.permission.PermissionsUtils;
import com.lorlano.app.widgetnew.CustomDialog;
import com.lorlano.app.widgetnew.FlowLayout;
import com.google.gson.Gson;
import com.zhy.imageloader.LocalPicListActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 
 * 发表动态
 */
public class PublishNewActivity extends Activity implements OnUIRefresh {
	/**
	 * Local picture paths followed by one trailing placeholder entry; every loop over real
	 * pictures stops at size() - 1, and handlePicList removes and re-adds the placeholder so it
	 * stays last.
	 */
	ArrayList<String> picList;
	PhonePicAdapter phonePicAdapter;

	// 是否@了谁
	ArrayList<User> atUserList;
	// 是否选了话题
	ArrayList<TopicData> topicList;

	ImageView fanhui_q;
	String cameraImgPath;
	NoScrollGridView gridView;
	EditText editText;
	CheckBox checkBox;
	ImageOptions imageOptions;
	// 标签信息
	FlowLayout mFlowlayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registers this activity with Utils as a UI handler so onRefresh receives messages; the
		// matching unregister happens in onDestroy.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_new);
		Utils.registerUIHandler(this);
		fanhui_q = (ImageView) findViewById(R.id.fanhui_q);
		gridView = (NoScrollGridView) findViewById(R.id.gridViewPick);
		picList = new ArrayList<String>();
		atUserList = new ArrayList<User>();
		topicList = new ArrayList<TopicData>();
		// Seeds the grid with only the placeholder, so an empty post shows a single add cell at
		// position 0.
		picList.add("ss");
		phonePicAdapter = new PhonePicAdapter(getApplicationContext(), null, null, picList);
		gridView.setAdapter(phonePicAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LogUtil.log(position);
				// The last grid position is the add cell. With 9 pictures picList holds 10
				// entries, sizeTemp is 9, and tapping position 9 shows the limit message instead
				// of opening the picker.
				int sizeTemp = picList.size() - 1;
				if (sizeTemp == position) {
					if (sizeTemp >= 9) {
						T.showShort(getApplicationContext(), getResources().getString(R.string.msg_error_sum));
					} else {
						// DialogActivity returns a choice under request 500; onActivityResult
						// checks permissions before acting on it.
						Intent intent = new Intent(getApplicationContext(), DialogActivity.class);
						startActivityForResult(intent, 500);
					}
				} else {
					// Hands the preview screen a copy without the placeholder, together with the
					// tapped index.
					ArrayList<String> intentList = new ArrayList<>(picList.subList(0, picList.size() - 1));
					ShowPicDetailActivity.gotoActivity(PublishNewActivity.this, intentList, position, 1);
				}
			}
		});
		fanhui_q.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogSys();
			}
		});
		editText = (EditText) findViewById(R.id.editText_content);
		findViewById(R.id.activity_publish_publish).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				postFeed(v);
			}

		});
		findViewById(R.id.activity_publish_postion).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChoosePetAct.gotoActivity(PublishNewActivity.this, 1);
			}
		});
		checkBox = (CheckBox) findViewById(R.id.check);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			}
		});
		findViewById(R.id.share_qq).setOnClickListener(shareClickLister);
		petPicView = (ImageView) findViewById(R.id.pet_iv);
		imageOptions = new ImageOptions.Builder().setCircular(true).build();
		// Requests the user's pets over the network; onRefresh calls initPetView on message 30002
		// to show the first pet.
		getNetList();
		findViewById(R.id.at_iv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivityForResult(new Intent(PublishNewActivity.this, PublishAtPerActivity.class), 560);
			}
		});
		findViewById(R.id.jinhao_iv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(PublishNewActivity.this, PublishTitleActivity.class), 570);
			}
		});
		editText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
				if (keyCode == KeyEvent.KEYCODE_DEL) {
					if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
					}
				}
				return false;
			}
		});
		// MyInputFilter opens the mention or topic picker whenever an @ or # is typed.
		editText.setFilters(new InputFilter[] { new MyInputFilter() });

		// Extras come from the static gotoActivity overloads: a topic is inserted into the text as
		// a span, and URLs are appended to the picture grid.
		Intent intentTmp = getIntent();
		if (intentTmp.hasExtra("topicStr")) {
			String stringTemp = intentTmp.getStringExtra("topicStr");
			addTopic(stringTemp);
		}
		if (intentTmp.hasExtra("urlList")) {
			ArrayList<String> urlList = intentTmp.getStringArrayListExtra("urlList");
			handlePicList(urlList);
		}
		// Looked up only after the extras are handled; showHisTag, its only user here, runs from a
		// later activity result.
		mFlowlayout = (FlowLayout) findViewById(R.id.flowlayout);
	}

	/**
	 * Rebuilds the tag row from mCoPetList, one TextView per pet name with 5 dp margins on each
	 * side, after clearing the old views so tags are not repeated.
	 */
	private void showHisTag() {
		mFlowlayout.removeAllViews();
		for (int i = 0; i < mCoPetList.size(); i++) {
			TextView viewTemp = (TextView) getLayoutInflater().inflate(R.layout.item_doctv, null);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			lp.setMargins(DensityUtils.dip2px(getApplicationContext(), 5), DensityUtils.dip2px(getApplicationContext(), 5), DensityUtils.dip2px(getApplicationContext(), 5), DensityUtils.dip2px(getApplicationContext(), 5));
			viewTemp.setLayoutParams(lp);
			viewTemp.setText(mCoPetList.get(i).getName());
			mFlowlayout.addView(viewTemp);
		}
	}

	/**
	 * Records the topic and inserts it wrapped as #title#; postFeed later drops topics whose title
	 * is no longer found in the text.
	 */
	void addTopic(String tagTemp) {
		TopicData topicDataTmp = new TopicData();
		topicDataTmp.setTopicTitle(tagTemp);
		topicList.add(topicDataTmp);
		tagTemp = "#" + tagTemp + "#";
		addForeColorSpan(tagTemp);
	}

	void getNetList() {
		FetchPetsReq req = new FetchPetsReq();
		req.setPage(1);
		// One request with page 1 and size 1000 fetches the pet list in a single page.
		req.setSize(1000);
		req.setUid((int) DataManager.getInstance().getProfile().getUid());
		MainAction.getInstance().getPetList(req);
	}

	ImageView petPicView;

	/**
	 * Reloads pets from DataManager and, if any exist, preselects the first: its id goes into
	 * petId, its avatar and name are shown, and mCoPetList is reset to hold only that pet. An
	 * empty or null list leaves the view unchanged.
	 */
	private void initPetView() {
		DataManager.getInstance().loadPetList();
		List<PetInfo> petList = DataManager.getInstance().getPets();
		if (petList != null && petList.size() > 0) {
			petId = petList.get(0).getPetid();
			x.image().bind(petPicView, petList.get(0).getAvatar(), imageOptions);
			petPicView.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.activity_publish_publish_tag_attr)).setText(petList.get(0).getName());
			mCoPetList.clear();
			mCoPetList.add(petList.get(0));
		}
	}

	@Override
	protected void onDestroy() {
		Utils.unRegisterUIHandler(this);
		super.onDestroy();
	}

	protected void postFeed(final View viewBtn) {
		final String textShare = editText.getText().toString();
		// picList size below 2 means only the placeholder is present, so a post needs at least one
		// picture or non-empty text.
		if (picList.size() < 2 && textShare.isEmpty()) {
			T.showShort(getApplicationContext(), "请添加文字或者图片！");
		} else {
			final String token = DataManager.getInstance().getToken();
			final String url = "https://sev.petapp.example/server/upload/files/feed?sid=" + token;
			final Map<String, File> map = new HashMap<>();

			// 本地显示临时构建
			final FeedInfo feedInfotemp = new FeedInfo();
			Profile profile = DataManager.getInstance().getProfile();
			feedInfotemp.setFid(profile.getUid());
			feedInfotemp.setCreated(GetTimeFormat.getNowTimeString());
			feedInfotemp.setType(0);
			feedInfotemp.setContent(textShare);

			List<User> zanusers = new ArrayList<>();
			feedInfotemp.setZanusers(zanusers);

			User userTemp = new User();
			userTemp.setUid((int) profile.getUid());
			userTemp.setNickname(profile.getNickname());
			userTemp.setAvatar(profile.getAvatar());
			userTemp.setFriendship(0);
			feedInfotemp.setUser(userTemp);
			List<Photo> photosTemp = new ArrayList<Photo>();
			for (int i = 0; i < picList.size() - 1; i++) {
				Photo phototemp = new Photo();
				phototemp.setPhoto("file://" + picList.get(i));
				photosTemp.add(phototemp);
			}
			feedInfotemp.setPhotos(photosTemp);
			feedInfotemp.setisSelf(false);
			// Mentions are kept only if the nickname still occurs in the text; a user whose
			// mention was deleted is removed from atUserList itself, so postFeedAgain sends the
			// pruned list.
			Iterator<User> atUserIterator = atUserList.iterator();
			while (atUserIterator.hasNext()) {
				User atUserTemp = atUserIterator.next();
				if (textShare.contains(atUserTemp.getNickname())) {
					LogUtil.log("have atuserd");
				} else {
					LogUtil.log("delet atuserd");
					atUserIterator.remove();
				}
			}
			feedInfotemp.setAtusers(atUserList);
			// Same pruning for topics by title, done before the JSON is built from topicList.
			Iterator<TopicData> topicIterator = topicList.iterator();
			while (topicIterator.hasNext()) {
				TopicData atUserTemp = topicIterator.next();
				if (textShare.contains(atUserTemp.getTopicTitle())) {
					LogUtil.log("have atuserd");
				} else {
					LogUtil.log("delet atuserd");
					topicIterator.remove();
				}
			}
			feedInfotemp.setTopics(topicList);
			// Disabled to stop a second tap from starting another upload; MyUtils.uploadFailed
			// receives the view on failure.
			viewBtn.setClickable(false);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// 需要压缩图片的
					final ArrayList<String> photoListReturn = new ArrayList<>();
					for (int i = 0; i < picList.size() - 1; i++) {
						// Each picture is compressed to a file named by its index under /lorlano/
						// on external storage, and the map is keyed by that file name, giving one
						// entry per picture.
						String urlfile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/lorlano/" + i + ".jpg";
						PhotoUtil.compressImage(picList.get(i), urlfile);
						File fileTemp = new File(urlfile);
						map.put(fileTemp.getName(), fileTemp);
					}
					try {
						// 返回的图片的路径
						String uploadAvatarResult = UploadUtil.postFile(url, map);
						LogUtil.log("uploadAvatarResult:" + uploadAvatarResult);
						if (uploadAvatarResult != null) {
							try {
								JSONObject jsonObject = new JSONObject(uploadAvatarResult);
								if (jsonObject.has("data")) {
									JSONArray avatarJsonArray = jsonObject.getJSONArray("data");
									for (int i = 0; i < avatarJsonArray.length(); i++) {
										JSONObject j = (JSONObject) avatarJsonArray.get(i);
										String avatarUrl = j.getString("photo");
										photoListReturn.add(avatarUrl);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

							postFeedAgain(viewBtn, textShare, photoListReturn);
						} else {
							MyUtils.uploadFailed(PublishNewActivity.this, viewBtn);
						}

					} catch (Exception e) {
						e.printStackTrace();
						MyUtils.uploadFailed(PublishNewActivity.this, viewBtn);
					}
				}
			}).start();
			// 保存朋友圈
			DataManager.getInstance().saveFeed(feedInfotemp);
			MainAction.getInstance().sendUIMessage(10021, feedInfotemp);
			MainActivity.getInst().fromwhere = 1;

			finish();

		}
	}

	/**
	 * Launched by MyInputFilter on a typed @; the result comes back under 561, which also removes
	 * the typed symbol.
	 */
	private void goAt() {
		Intent intentAt = new Intent(PublishNewActivity.this, PublishAtPerActivity.class);
		startActivityForResult(intentAt, 561);
	}

	protected void shareQQ() {

	}

	/**
	 * Builds the body for the save call: content text, photos from the uploaded URLs, atusers with
	 * uid and nickname, and topics with title. A JSON error is printed and whatever was put before
	 * it is still posted.
	 */
	protected void postFeedAgain(final View view, final String textShare, ArrayList<String> photoListReturn) {

		JSONArray arrayTemp = new JSONArray();
		JSONArray arrayAtuser = new JSONArray();
		JSONArray arrarTopic = new JSONArray();
		JSONArray arrayPet = new JSONArray();
		JSONObject jsObj = new JSONObject();

		try {
			jsObj.put("content", textShare);
			for (int i = 0; i < photoListReturn.size(); i++) {
				JSONObject phoObjTemp = new JSONObject();
				phoObjTemp.put("photo", photoListReturn.get(i));
				arrayTemp.put(phoObjTemp);
			}
			for (int i = 0; i < mCoPetList.size(); i++) {
				JSONObject phoObjTemp = new JSONObject();
				phoObjTemp.put("id", mCoPetList.get(i).getPetid());
				arrayPet.put(phoObjTemp);
			}
			for (int i = 0; i < atUserList.size(); i++) {
				JSONObject phoObjTemp = new JSONObject();
				phoObjTemp.put("uid", atUserList.get(i).getUid());
				phoObjTemp.put("nickname", atUserList.get(i).getNickname());
				arrayAtuser.put(phoObjTemp);
			}
			for (int i = 0; i < topicList.size(); i++) {
				JSONObject phoObjTemp = new JSONObject();
				phoObjTemp.put("title", topicList.get(i).getTopicTitle());
				arrarTopic.put(phoObjTemp);
			}
			jsObj.put("photos", arrayTemp);
			jsObj.put("atusers", arrayAtuser);
			jsObj.put("topics", arrarTopic);
			// Pet ids go into the body only when the checkbox is ticked; otherwise mCoPetList is
			// ignored.
			if (checkBox.isChecked()) {
				jsObj.put("pets", arrayPet);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Posts to /feed/ under the api name save; handleReturnObj checks for that name.
		MyUtils.postToServer(this, jsObj, view, "/feed/", "save");
	}

	/**
	 * 添加Span
	 * 
	 * @param nameString
	 */
	private void addForeColorSpan(String nameString, final boolean isTrue) {
		// 用来放置将要添加至EditText的图片
		SpannableString spanString = new SpannableString(nameString);
		final Bitmap bmp = getNameBitmap(nameString);
		// The span covers the whole string, so the text is drawn as one image and is deleted as
		// one unit.
		spanString.setSpan(new DynamicDrawableSpan(DynamicDrawableSpan.ALIGN_BASELINE) {
			@Override
			public Drawable getDrawable() {
				BitmapDrawable drawable = new BitmapDrawable(getResources(), bmp);
				drawable.setBounds(0, 0, bmp.getWidth(), bmp.getHeight());
				return drawable;
			}
		}, 0, nameString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (!isTrue) {
			int curIndex = editText.getSelectionStart();
			editText.getEditableText().insert(curIndex, spanString);
			if (curIndex >= 1) {
				editText.getText().replace(curIndex - 1, curIndex, "");
			}
		} else {
			editText.getEditableText().insert(editText.getSelectionStart(), spanString);
		}
	}

	/**
	 * 添加Span
	 * 
	 * @param nameString
	 */
	private void addForeColorSpan(String nameString) {
		// 用来放置将要添加至EditText的图片
		SpannableString spanString = new SpannableString(nameString);
		final Bitmap bmp = getNameBitmap(nameString);
		spanString.setSpan(new DynamicDrawableSpan(DynamicDrawableSpan.ALIGN_BASELINE) {
			@Override
			public Drawable getDrawable() {
				BitmapDrawable drawable = new BitmapDrawable(getResources(), bmp);
				drawable.setBounds(0, 0, bmp.getWidth(), bmp.getHeight());
				return drawable;
			}
		}, 0, nameString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		editText.getEditableText().insert(editText.getSelectionStart(), spanString);
	}

	/**
	 * 将名字绘制成bitmap
	 * 
	 * @param name
	 * @return
	 */
	private Bitmap getNameBitmap(String name) {
		Paint paint = new Paint();
		paint.setColor(getResources().getColor(R.color.dialog_red));
		paint.setAntiAlias(true);
		paint.setTextSize(DensityUtils.dip2px(getApplicationContext(), 14));
		Rect rect = new Rect();
		paint.getTextBounds(name, 0, name.length(), rect);
		int width = (int) paint.measureText(name);
		Bitmap bmp = Bitmap.createBitmap(width, rect.height() * 6 / 4, Bitmap.Config.ARGB_8888);
		LogUtil.log(DensityUtils.dip2px(getApplicationContext(), 16) + "," + rect.height());
		Canvas canvas = new Canvas(bmp);
		canvas.drawText(name, rect.left, rect.height() + rect.height() / 3, paint);
		LogUtil.log(rect.bottom + "," + rect.height());
		return bmp;
	}

	/**
	 * Set from the first pet in initPetView.
	 */
	int petId = 0;
	// 分享的几个点击监听器
	View.OnClickListener shareClickLister = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.share_qq:
				shareQQ();
				break;
			default:
				break;
			}
		}
	};

	void drwaCent() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		// Results are handled only on RESULT_OK, so a cancelled picker changes nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Mention picked after typing @; the span insertion also removes that typed @.
			case 561:
				MyAttentiontData myAttentiontDataTemp = (MyAttentiontData) data.getSerializableExtra("result");
				User usTemp = new User();
				usTemp.setUid(myAttentiontDataTemp.getUid());
				usTemp.setNickname(myAttentiontDataTemp.getNickname());
				atUserList.add(usTemp);
				addForeColorSpan("@" + myAttentiontDataTemp.getNickname() + " ", false);
				break;
			// Topic picked after typing #; same handling as 570 except that the typed # is
			// removed.
			case 571:
				String tagTempo = data.getStringExtra("result");
				TopicData topicDataTmpo = new TopicData();
				topicDataTmpo.setTopicTitle(tagTempo);
				topicList.add(topicDataTmpo);
				tagTempo = "#" + tagTempo + "#";
				addForeColorSpan(tagTempo, false);
				break;
			case 500:
				// Storage and camera permissions are requested before acting on the DialogActivity
				// choice, and a refusal only shows a toast.
				PermissionsUtils.getInstance().chekPermissions(this, permissions, new PermissionsUtils.IPermissionsResult() {
					@Override
					public void passPermissons() {
						int resultInt = data.getIntExtra("dialog", 0);
						handleChooseResult(resultInt);
					}

					@Override
					public void forbitPermissons() {
						Toast.makeText(PublishNewActivity.this, "权限授权不通过，请去应用管理中授权!", Toast.LENGTH_SHORT).show();
					}
				});

				break;
			case 510:
				// 本地图片回调
				ArrayList<String> resultList = data.getStringArrayListExtra("localPic");
				handlePicList(resultList);

				break;
			// Camera result: cameraImgPath was set in openCamera and survives recreation through
			// onSaveInstanceState.
			case 520:
				// 相机回调
				ArrayList<String> camerList = new ArrayList<String>();
				camerList.add(cameraImgPath);
				handlePicList(camerList);
				break;
			// Replaces the whole picture list, unlike 510 and 520, which append.
			case 530:
				ArrayList<String> photoListTemp = data.getStringArrayListExtra("picSum");
				chagePicList(photoListTemp);
				break;
			case 540:
				// The grid label shows the first pet's name with a suffix meaning there may be
				// more. mCoPetList is replaced even for an empty list, so an empty result clears
				// the tags.
				List<PetInfo> petInfoTemp = (ArrayList<PetInfo>) data.getSerializableExtra("petInfo");
				if (petInfoTemp.size() > 0) {
					((TextView) findViewById(R.id.activity_publish_publish_tag_attr)).setText(petInfoTemp.get(0).getName() + "等");
					x.image().bind(petPicView, petInfoTemp.get(0).getAvatar(), imageOptions);
					petPicView.setVisibility(View.VISIBLE);
				}
				mCoPetList = petInfoTemp;
				showHisTag();
				break;
			// Same as 561, but the avatar is also kept and nothing is deleted from the text.
			case 560:
				MyAttentiontData myAttentiontDataTempo = (MyAttentiontData) data.getSerializableExtra("result");
				LogUtil.log(myAttentiontDataTempo.getNickname());
				User usTempo = new User();
				usTempo.setUid(myAttentiontDataTempo.getUid());
				usTempo.setNickname(myAttentiontDataTempo.getNickname());
				usTempo.setAvatar(myAttentiontDataTempo.getAvatar());
				atUserList.add(usTempo);
				addForeColorSpan("@" + myAttentiontDataTempo.getNickname() + " ");

				break;
			case 570:
				String tagTemp = data.getStringExtra("result");
				TopicData topicDataTmp = new TopicData();
				topicDataTmp.setTopicTitle(tagTemp);
				topicList.add(topicDataTmp);
				tagTemp = "#" + tagTemp + "#";
				addForeColorSpan(tagTemp);
				break;
			}
		}
	}

	/**
	 * Clears the list, copies the new paths in and re-adds the placeholder at the end.
	 */
	private void chagePicList(ArrayList<String> photoListTemp) {
		picList.clear();
		picList.addAll(photoListTemp);
		addPlus(picList);
		phonePicAdapter.notifyDataSetChanged();
	}

	/**
	 * Drops the placeholder, appends the new paths, then puts it back at the end so it stays last.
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
		// Assumes the last entry is the placeholder; calling it on an empty list throws.
		picList2.remove(picList2.size() - 1);
	}

	/**
	 * Pets linked to the post: set by initPetView or by result 540, drawn by showHisTag, and sent
	 * by postFeedAgain only when the checkbox is ticked.
	 */
	private List<PetInfo> mCoPetList = new ArrayList<PetInfo>();

	/**
	 * 处理相机相册选择结果
	 * 
	 * @param resultInt
	 */
	private void handleChooseResult(int resultInt) {
		// Choice 1 opens the camera; choice 2 opens the gallery picker with the remaining
		// allowance. For example, with 3 pictures picList has 4 entries and 9 - 4 + 1 = 6 more may
		// be chosen. Any other value does nothing.
		switch (resultInt) {
		case 1:
			openCamera();
			break;
		case 2:
			LocalPicListActivity.gotoActivity(this, 9 - picList.size() + 1);
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the camera output path so request 520 can still find the picture if the activity
		// is recreated while the camera app is open.
		outState.putString("cameraImgPath", cameraImgPath);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		cameraImgPath = savedInstanceState.getString("cameraImgPath");
	}

	private void openCamera() {
		// A timestamped name under /lorlano/ gives each capture its own file; the parent folder is
		// created if the file does not exist yet.
		cameraImgPath = Environment.getExternalStorageDirectory() + "/lorlano/" + System.currentTimeMillis() + ".jpg";
		File vFile = new File(cameraImgPath);
		if (!vFile.exists()) {
			File vDirPath = vFile.getParentFile();
			vDirPath.mkdirs();
		}
		Uri uri = Uri.fromFile(vFile);

		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes to the URI from getUriForFile, not to the one built just above.
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, getUriForFile(PublishNewActivity.this, vFile));
		startActivityForResult(cameraIntent, 520);
	}

	private String[] permissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA };

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Shows the leave-editing dialog on the first back press instead of calling super, so the
		// screen closes only through the dialog's confirm button.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			dialogSys();
		}
		return false;
	}

	protected void dialogSys() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.msg_quitedit_ornot));
		builder.setTitle("宠信");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				PublishNewActivity.this.finish();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private void dialogCustom() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.msg_quitedit_ornot));
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				PublishNewActivity.this.finish();
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.createNew().show();
	}

	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认退出帖子编辑吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				PublishNewActivity.this.finish();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	public void onRefresh(Object obj) {
		// Only Message objects are handled; what 30002 refreshes the preselected pet.
		if (obj != null && obj instanceof Message) {
			Message msg = (Message) obj;
			switch (msg.what) {
			case 30002:
				initPetView();
				break;
			}
		}
	}

	private class MyInputFilter implements InputFilter {

		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			// Only a single inserted @ (ASCII or full-width) or # opens a picker, because the
			// whole source is compared; pasted text that contains these symbols does not. The
			// source is always returned unchanged, so the symbol stays in the text until the
			// result handler removes it.
			if (source.toString().equalsIgnoreCase("@") || source.toString().equalsIgnoreCase("＠")) {
				goAt();
			} else if (source.toString().equalsIgnoreCase("#") || source.toString().equalsIgnoreCase("#")) {
				Intent intentTopic = new Intent(PublishNewActivity.this, PublishTitleActivity.class);
				startActivityForResult(intentTopic, 571);
			}
			return source;
		}

	}

	/**
	 * Opens the screen with a topic that onCreate inserts into the text.
	 */
	public static void gotoActivity(Activity con, String topicStr) {
		Intent intent = new Intent(con, PublishNewActivity.class);
		intent.putExtra("topicStr", topicStr);
		con.startActivity(intent);
	}

	/**
	 * Opens the screen with picture paths that onCreate adds to the grid.
	 */
	public static void gotoActivity(Activity con, ArrayList<String> urlList) {
		Intent intent = new Intent(con, PublishNewActivity.class);
		intent.putExtra("urlList", urlList);
		con.startActivity(intent);
	}

	/**
	 * Handles the reply to the save call. A parsed result without a reply object keeps the default
	 * gold count of 1; a count of 0 shows a plain success toast, any other count adds it to the
	 * message, and a null reply shows a failure toast.
	 */
	void handleReturnObj(Bundle bundleTemp) {
		String apiName = bundleTemp.getString("apiName");
		String apiResult = bundleTemp.getString("apiContent");
		if (apiName.equals("save")) {
			if (apiResult != null) {
				Gson gson = new Gson();
				FetchZanGoldResult listResult = gson.fromJson(apiResult, FetchZanGoldResult.class);
				String numGold = "1";
				if (listResult != null) {
					numGold = listResult.getGold();
				}
				if (numGold.equals("0")) {
					T.showShort(this, "动态发布成功");
				} else {
					T.toastMeth(this, "动态发布成功", "恭喜获得" + numGold + "个金币");
				}
			} else {
				T.showShort(getApplicationContext(), "动态发布失败，请稍候重新尝试");
			}
		}
	}

	/**
	 * 获取文件Uri
	 * 
	 * @param context
	 * @param file
	 * @return Uri
	 */
	private static Uri getUriForFile(Context context, File file) {
		// Both arguments are required and null throws NullPointerException. On Android N and later
		// a FileProvider content URI with the app's authority is returned; earlier versions get a
		// plain file URI.
		if (context == null || file == null) {
			throw new NullPointerException();
		}
		Uri uri = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			uri = FileProvider.getUriForFile(context.getApplicationContext(), "com.lorlano.app.fileprovider", file);
		} else {
			uri = Uri.fromFile(file);
		}
		return uri;
	}
}
