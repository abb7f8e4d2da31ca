/*
 * Shows a set of pictures as swipeable pages, in one of two modes chosen by the "fromPublish"
 * extra. In mode 1 it gets a list of image path or URL strings, and its button deletes the current
 * picture. In any other mode it gets a list of Photo beans, and its button saves the shown bitmap
 * to external storage. Each page is an inflated item view whose ScareImageView is filled by
 * BitmapUtils, and a counter reads "current/total". The current string list goes back to the
 * caller under "picSum" on a single tap, on back, or when the last picture is deleted.
 */
package com.lorlano.app.activity.yelj;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.avoscloud.chat.contrib.ui.view.AlbumViewPager;
import com.avoscloud.chat.contrib.ui.view.ScareImageView;
import com.lorlano.app.R;
import com.lorlano.app.adapter.yelj.ViewPageAdapter;
import com.lorlano.app.bean.Photo;
import com.lorlano.app.utils.ImageUtils;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.T;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ShowPicDetailActivity extends Activity implements
		ViewPager.OnPageChangeListener {

	/**
	 * One inflated page per picList entry, in the same order; deletePic removes from both lists so
	 * an index means the same picture in each.
	 */
	private ArrayList<View> pageview;
	BitmapUtils bitmapUtils;
	/**
	 * 1 selects delete mode; the Photo-list gotoActivity passes 0, and a missing extra gives -1,
	 * both of which select save mode.
	 */
	int fromPublish;
	ArrayList<String> picList;
	ViewPageAdapter mPagerAdapter;
	private AlbumViewPager viewPager;
	/**
	 * Fixed at creation; after deletions the counter uses pageview.size() through changeIndexText
	 * instead.
	 */
	private int picTotalNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_pic_detail);
		viewPager = (AlbumViewPager) findViewById(R.id.viewPager);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Zero-based; when the extra is absent the default -1 makes the counter read "0/N".
		int picIndex = intent.getIntExtra("picIndex", -1);
		fromPublish = intent.getIntExtra("fromPublish", -1);
		if (fromPublish == 1) {
			// In mode 1 the extra must be an ArrayList<String>, as the four-argument gotoActivity
			// supplies.
			picList = (ArrayList<String>) bundle.getSerializable("photolist");
			Button btn = (Button) findViewById(R.id.saveBtn);
			btn.setText(getResources().getString(R.string.delete));
		} else {
			List<Photo> photoList = (List<Photo>) bundle
					.getSerializable("photolist");
			picList = new ArrayList<String>();
			// Each Photo contributes its getPhoto() string as the load source, so both modes end
			// up with a plain string list.
			for (int i = 0; i < photoList.size(); i++) {
				picList.add(photoList.get(i).getPhoto());
			}
		}
		picTotalNum = picList.size();

		bitmapUtils = new BitmapUtils(getApplicationContext());

		// The counter is one-based: picIndex 2 of 5 pictures shows "3/5".
		setTextContext(picIndex + 1);
		pageview = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		for (int i = 0; i < picList.size(); i++) {
			View viewTemp = inflater.inflate(R.layout.item_pic_detail, null);

			ScareImageView imageviewTemp = (ScareImageView) viewTemp
					.findViewById(R.id.imageView1);
			// The pager is each image's moving listener, so the image's movements are reported to
			// the AlbumViewPager.
			imageviewTemp.setOnMovingListener(viewPager);

			imageviewTemp
					.setOnSingleTapListener(new ScareImageView.OnSingleTapListener() {
						@Override
						public void onSingleTap() {
							takeResult();
							finish();
						}
					});

			if (fromPublish == 1)
				bitmapUtils.display(imageviewTemp, picList.get(i));
			else {
				bitmapUtils.display(imageviewTemp, picList.get(i));

			}

			pageview.add(viewTemp);
		}

		// The adapter is built on pageview itself, so the pages must all be inflated before this
		// point.
		mPagerAdapter = new ViewPageAdapter(pageview);
		viewPager.setAdapter(mPagerAdapter);

		// This comes after setAdapter, because before that the pager has no pages to select.
		viewPager.setCurrentItem(picIndex);
		// The listener is registered after the initial jump, so that jump does not call
		// onPageSelected and the text set earlier stays.
		viewPager.setOnPageChangeListener(this);

		findViewById(R.id.saveBtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (fromPublish == 1)
					deletePic();
				else
					savePic();

			}
		});

	}

	/**
	 * Removes the current picture and keeps a neighbour in view. With 3 pages, deleting index 2
	 * (the last) moves to index 1 and shows "2/2". Deleting index 0 stays at 0, which now holds
	 * the old second picture, and shows "1/2". Deleting the only picture returns an empty list and
	 * closes.
	 */
	protected void deletePic() {
		LogUtil.log(viewPager.getCurrentItem() + "cur item");
		int deleteIndex = viewPager.getCurrentItem();
		int totalOldCount = pageview.size();
		int totalNewCount = totalOldCount - 1;

		picList.remove(deleteIndex);

		if (totalNewCount > 0) {
			int nowIndex;
			if (deleteIndex >= totalOldCount - 1)
				nowIndex = deleteIndex - 1;
			else
				nowIndex = deleteIndex;

			LogUtil.log(nowIndex + "cur now index");
			pageview.remove(deleteIndex);
			// A new adapter is attached rather than notifying the old one, and the current item is
			// set again afterwards.
			ViewPageAdapter pagetTemp = new ViewPageAdapter(pageview);
			viewPager.setAdapter(pagetTemp);

			viewPager.setCurrentItem(nowIndex);

			changeIndexText(nowIndex + 1, totalNewCount);
		} else {
			takeResult();
			finish();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press, not a repeat, hands back the list and finishes through takeResult;
		// every key is reported as not handled.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			takeResult();
			return false;
		}
		return false;
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Delete mode counts the live page list, which shrinks as pictures are deleted; save mode
		// uses the fixed total.
		if (fromPublish == 1) {
			changeIndexText(arg0 + 1, pageview.size());
		} else {
			setTextContext(arg0 + 1);
		}
	}

	private void changeIndexText(int index, int totalNum) {
		TextView textviewTemp = (TextView) findViewById(R.id.textView1);
		textviewTemp.setText(index + "/" + totalNum);
	}

	/**
	 * The caller reads "picSum" to learn which strings remain after deletions; this also finishes
	 * the activity.
	 */
	private void takeResult() {
		Intent intent = new Intent();
		intent.putStringArrayListExtra("picSum", picList);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Needs mounted external storage. It writes the bitmap currently shown on the current page
	 * into a "lorlano" folder under a millisecond-timestamp ".jpg" name, then adds the file to the
	 * system image store and broadcasts a media scan so galleries see it.
	 */
	protected void savePic() {
		boolean sdCardExist = Environment.getExternalStorageState()
				.equals(android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {

			int picIndextemp = viewPager.getCurrentItem();

			File saveDir = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/lorlano/");
			// Creates the folder when it is absent; an existing folder leaves this call without
			// effect.
			saveDir.mkdir();

			String filename = System.currentTimeMillis() + ".jpg";

			File saveFile;

			do {
				saveFile = new File(saveDir, filename);
				LogUtil.log("execu background" + saveFile.exists());

			} while (saveFile.exists());

			ImageView imageviewTemp = (ImageView) pageview.get(picIndextemp)
					.findViewById(R.id.imageView1);
			Drawable drawableTemp = imageviewTemp.getDrawable();
			// The page may still hold a non-bitmap drawable or no bitmap; in that case nothing is
			// written and an error toast is shown.
			if (!(drawableTemp instanceof BitmapDrawable)
					|| ((BitmapDrawable) drawableTemp).getBitmap() == null) {
				T.showShort(getApplicationContext(),
						getResources().getString(R.string.msg_save_pic_error));
				return;
			}
			Bitmap imageTemp = ((BitmapDrawable) drawableTemp).getBitmap();
			ImageUtils.saveBitmapToFile(imageTemp, saveFile);

			// 保存图片后发送广播通知更新数据库
			try {
				// A FileNotFoundException here is only printed, so the success toast below still
				// appears.
				MediaStore.Images.Media.insertImage(getContentResolver(),
						saveFile.getAbsolutePath(), filename, null);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
					Uri.parse("file://" + saveFile.getAbsolutePath())));
			T.showShort(getApplicationContext(),
					getResources().getString(R.string.msg_save_pic));

		} else {
			T.showShort(getApplicationContext(),
					getResources().getString(R.string.msg_error_storege));
		}

	}

	/**
	 * Downloads a URL's bytes into a new timestamp-named file in the same folder off the main
	 * thread. onPreExecute swaps the button for the progress bar, and onPostExecute swaps them
	 * back and toasts success or failure.
	 */
	private class SaveNetPicTask extends AsyncTask<String, Void, String> {

		public SaveNetPicTask() {
			LogUtil.log("execu task");
		}

		@Override
		protected void onPreExecute() {
			showProgressbar();
		}

		@Override
		protected String doInBackground(String... arg) {

			// Stays null when an IOException occurs, which onPostExecute treats as failure.
			String isSuccess = null;

			String url = arg[0];
			LogUtil.log("execu background" + url);
			try {
				File saveFile;

				File saveDir = new File(Environment
						.getExternalStorageDirectory().getAbsolutePath()
						+ "/lorlano/");
				saveDir.mkdir();

				// A fresh timestamp name is drawn on each pass until one names no existing file.
				do {
					String filename = System.currentTimeMillis() + ".jpg";

					saveFile = new File(saveDir, filename);
					LogUtil.log("execu background" + saveFile.exists());

				} while (saveFile.exists());

				FileOutputStream fos = new FileOutputStream(
						saveFile.getAbsolutePath());
				InputStream is = new URL(url).openStream();
				// Copies one byte at a time until read() returns -1 at end of stream.
				int data = is.read();

				while (data != -1) {
					fos.write(data);
					data = is.read();
				}
				is.close();
				fos.close();
				// The file name is the success marker passed to onPostExecute.
				isSuccess = saveFile.getName();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return isSuccess;
		}

		@Override
		protected void onPostExecute(String result) {
			hideProgressbar();
			if (result == null || result.isEmpty())
				T.showShort(getApplicationContext(),
						getResources().getString(R.string.msg_save_pic_error));
			else
				T.showShort(getApplicationContext(), getResources()
						.getString(R.string.msg_save_pic));
		}

	}

	void showProgressbar() {
		findViewById(R.id.saveBtn).setVisibility(View.INVISIBLE);
		findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
	}

	void hideProgressbar() {
		findViewById(R.id.saveBtn).setVisibility(View.VISIBLE);
		findViewById(R.id.progressBar1).setVisibility(View.INVISIBLE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.show_pic_detail, menu);
		return true;
	}

	/**
	 * Uses picTotalNum, the count at creation, as the denominator.
	 */
	void setTextContext(int index) {
		TextView textviewTemp = (TextView) findViewById(R.id.textView1);
		textviewTemp.setText(index + "/" + picTotalNum);
	}

	/**
	 * Opens save mode (fromPublish 0) with startActivity, so no result reaches the caller.
	 */
	public static void gotoActivity(Activity con, List<Photo> photoList,
			int indexPic) {
		Intent intent = new Intent(con, ShowPicDetailActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("photolist", (Serializable) photoList); // 传递list
		intent.putExtras(mBundle);
		intent.putExtra("picIndex", indexPic);
		intent.putExtra("fromPublish", 0);
		con.startActivity(intent);
	}

	/**
	 * Opens the viewer with request code 530; in mode 1 the caller's onActivityResult gets the
	 * remaining strings under "picSum".
	 */
	public static void gotoActivity(Activity con, ArrayList<String> photoList,
			int indexPic, int fromPublish) {
		Intent intent = new Intent(con, ShowPicDetailActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("photolist", (Serializable) photoList); // 传递list
		intent.putExtras(mBundle);
		intent.putExtra("picIndex", indexPic);
		intent.putExtra("fromPublish", fromPublish);
		con.startActivityForResult(intent, 530);
	}

}
