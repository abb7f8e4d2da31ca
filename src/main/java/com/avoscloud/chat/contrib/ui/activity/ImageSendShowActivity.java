/*
 * Previews the image whose path arrives in the "picUrl" extra. The confirm button returns that
 * same path to the caller with RESULT_OK, while the return button finishes with no result set.
 */
package com.avoscloud.chat.contrib.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.avoscloud.chat.contrib.util.ImageLoader;
import com.example.chat_library_project.R;
import com.lidroid.xutils.BitmapUtils;

public class ImageSendShowActivity extends BaseActivity {

	ImageView imageView;
	String url, path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_image_brower_layout);
		imageView = (ImageView) findViewById(R.id.imageView);
		path = getIntent().getStringExtra("picUrl");

		BitmapUtils bitmapUtils = new BitmapUtils(getApplicationContext());
		// A non-null path is loaded through ImageLoader's LIFO instance; only when there is no
		// path does BitmapUtils display url.
		if (path != null) {
			ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(path,
					imageView);
		} else {
			bitmapUtils.display(imageView, url);
		}

		findViewById(R.id.right_img).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The intent only carries the extra back to the caller's onActivityResult;
						// setResult does not start MyChatActivity.
						Intent intent = new Intent(ImageSendShowActivity.this,MyChatActivity.class);
						intent.putExtra("picUrl", path);
						ImageSendShowActivity.this.setResult(RESULT_OK, intent);
						finish();
					}
				});
		findViewById(R.id.titlebar_return).setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
