/*
 * First-run profile setup where the user picks an avatar and types a nickname. The avatar runs
 * from gallery or camera to crop, then is scaled to 255 by 255, saved, shown as a circle and
 * uploaded on a background thread that stores the returned URL in avatarUrl. The done button
 * builds a fresh Profile with an empty Count, the nickname and whatever avatarUrl holds at that
 * moment, then saves it locally, sends it for update and reloads it. The activity registers with
 * RuntimeInfo.uiHandler for the whole of its life and, on message 10014, opens MainActivity and
 * finishes.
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
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlano.app.Consts;
import com.lorlano.app.MainAction;
import com.lorlano.app.R;
import com.lorlano.app.RuntimeInfo;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.log.LogPrinter;
import com.lorlano.app.utils.ImageUtils;
import com.lorlano.app.utils.StringUtils;
import com.lorlano.app.utils.UploadUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileGuideActivity extends Activity implements OnUIRefresh {
	private static final String TAG = "ProfileGuideActivity";
	
	private Bitmap bmp;
	private EditText nickNameEditor;
	private ImageView avatarView;
	/**
	 * Volatile because the upload thread writes it while the done click reads it on the main
	 * thread; it stays null until an upload succeeds.
	 */
	private volatile String avatarUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Registered before anything else and removed in onDestroy, so onRefresh only receives
		// messages while this activity exists.
		RuntimeInfo.uiHandler.register(this);
		
		setContentView(R.layout.profile_guide);

		nickNameEditor = (EditText) findViewById(R.id.editor);
		// Alpha 0x1A is 26 of 255, about 10% opacity for the editor background.
		nickNameEditor.getBackground().setAlpha(0x1A);
		
		avatarView = (ImageView) findViewById(R.id.avatar);
		avatarView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(ProfileGuideActivity.this).setItems(R.array.picture_picker,
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						System.out.println("which:"+which);
						
						if (which == 0) {
							// pick image on external storage.
							ImageUtils.pickImage(ProfileGuideActivity.this);
						}else if (which == 1) {
							// get image from camera.
							ImageUtils.getImageFromCamera(ProfileGuideActivity.this, "avatar.jpg");
						}
					}
				}).create().show();
			}
		});
		//done
		findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// With an empty nickname the click does nothing, so no profile is created.
				if (!StringUtils.isEmpty(nickNameEditor.getText().toString())) {
					Profile profile = new Profile();
					// Count is an inner class, so it is created through the Profile instance it
					// belongs to.
					Profile.Count countTemp = profile.new Count();
					profile.setCount(countTemp);
					profile.setNickname(nickNameEditor.getText().toString());
					// This can still be null if the upload has not returned or has failed.
					profile.setAvatar(avatarUrl);

					DataManager.getInstance().saveProfile(profile);
					MainAction.getInstance().updateProfile(profile);
					DataManager.getInstance().loadProfile();
				}
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		RuntimeInfo.uiHandler.unRegister(this);
		
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		TextView title = (TextView) findViewById(R.id.header_title);
		title.setText(R.string.profile);
		findViewById(R.id.header_left).setVisibility(View.GONE);
	}

    @Override
    public void onRefresh(final Object obj) {
        if (obj instanceof Message) {
            Message msg = (Message) obj;
		    // Message 10014 moves on to the main screen, while 10015 is received and ignored.
		    if (msg.what == 10014) {
                startActivity(new Intent(RuntimeInfo.context, MainActivity.class));
                finish();
            } else if (msg.what == 10015) {
            }
        }
    }
	
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {

		if (resultCode == Activity.RESULT_OK) {
			
			
			// Any successful result first releases the previous avatar; the ImageView is cleared
			// before recycling so it never draws a recycled bitmap.
			if (bmp != null) {
				avatarView.setImageBitmap(null);
				bmp.recycle();
				bmp = null;
			}
			
			if (requestCode == Consts.REQUEST_CODE_PICK_IMAGE) {
				if (data != null) {
					Uri uri = data.getData();
					ImageUtils.getCropImage(this, uri, "avatar.jpg");
				}
			} else if (requestCode == Consts.REQUEST_CODE_CROP_IMAGE) {
				try {
					File photoFile = new File(ProfileGuideActivity.this.getExternalFilesDir(null), "avatar.jpg");
					FileInputStream f = new FileInputStream(photoFile);
					// Reads the cropped output from the app's external files directory.
					bmp = BitmapFactory.decodeStream(f);
					f.close();
					
					Bitmap tmp = ImageUtils.getScaleImage(bmp, 255, 255);
					
					boolean sdCardExist = Environment.getExternalStorageState().equals(
				            android.os.Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
				    // When external storage is not mounted, nothing is saved, shown or uploaded.
				    if (sdCardExist)   
				    {   
				    	File target = new File(Environment.getExternalStorageDirectory(), "avatar.jpg");
						ImageUtils.saveBitmapToFile(tmp, target);
						
						Bitmap targetBitmap = ImageUtils.createCircleImage(tmp);
						bmp.recycle();
						tmp.recycle();
						
						bmp = targetBitmap;
						avatarView.setImageBitmap(bmp);
						
						final Map<String, File> map = new HashMap<>();
						// The upload sends the full-size cropped file, not the 255 by 255 copy.
						map.put("avatar.jpg", photoFile);
						new Thread() {
							public void run() {
								String url = "http://sev.petapp.example/server/upload/files/avatar";
								String uploadAvatarResult = UploadUtil.postFile(url, map);
								if (uploadAvatarResult != null) {
									LogPrinter.d(TAG, "upload avatar return:" + uploadAvatarResult);
									try {
										JSONObject jsonObject = new JSONObject(uploadAvatarResult);
										if (jsonObject.has("data")) {
											JSONArray avatarJsonArray = jsonObject.getJSONArray("data");
											if (avatarJsonArray != null && avatarJsonArray.length() > 0) {
												JSONObject obj = (JSONObject) avatarJsonArray.get(0);
												// Only the first element's "photo" is used; a
												// missing "data" key, an empty array or malformed
												// JSON leaves avatarUrl as it was.
												avatarUrl = obj.getString("photo");
												LogPrinter.d(TAG, "avatarUrl:" + avatarUrl);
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
					e.printStackTrace();
				}
			} else if (requestCode == Consts.REQUEST_CODE_CAPTURE_CAMEIA) {
				// The camera photo was written to the external cache directory and is now passed
				// to the crop step.
				ImageUtils.getCropImage(this, Uri.fromFile(new File(ProfileGuideActivity.this.getExternalCacheDir(), "avatar.jpg")), "avatar.jpg");
			}
		}
	}
}
