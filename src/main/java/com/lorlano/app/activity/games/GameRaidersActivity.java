/*
 * Shows a single guide image from a fixed remote address, scaled so its width matches the screen
 * while keeping its aspect ratio. Glide decodes the image as a bitmap. When the bitmap is ready,
 * the ImageView's layout params are set to the scaled size and then the bitmap is set on the view.
 */
package com.lorlano.app.activity.games;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.panosdk.plugin.indoor.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lorlano.app.R;
import com.lorlano.app.activity.base.BaseActivity;
import com.gyf.immersionbar.ImmersionBar;

/**
 * 游戏攻略
 */
public class GameRaidersActivity extends BaseActivity{

    private TextView titleTv;
    private ImageView radersIv;
    /**
     * Screen width in pixels, read in initData before the image load starts so the callback can
     * use it.
     */
    private int screenWidth;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_raiders_image);
    }

    @Override
    protected void initViews() {
        titleTv = (TextView) findViewById(R.id.header_title);
        radersIv = (ImageView) findViewById(R.id.raiders_image_iv);

    }

    @Override
    protected void initData() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        titleTv.setText("游戏攻略");
        screenWidth = ScreenUtils.getScreenWidth(this);
        Glide.with(this).load("http://poster.example/pet/intro.jpg").asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                //计算方法：等比例缩放
                //（当前屏幕宽度（像素）/ 原图片宽度）=  (等比例变换后的宽 /原图片宽高)
                //等比例变换后的宽度 /原图片宽高*(原图片高度) = 等比例变换后的高度
                float scale = (float) ((screenWidth  * 1.0) / (bitmap.getWidth() *1.0));

                // The int casts truncate, so the scaled sizes are rounded down.
                int afterWidth = (int) (bitmap.getWidth() * scale);
                int afterHeight = (int) (bitmap.getHeight() * scale);

                // The view's existing params are reused and reapplied so the new width and height
                // take effect before the bitmap is shown.
                ViewGroup.LayoutParams params = radersIv.getLayoutParams();
                params.width = afterWidth;
                params.height = afterHeight;
                radersIv.setLayoutParams(params);
                radersIv.setImageBitmap(bitmap);
            }
        });
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameRaidersActivity.this.finish();
            }
        });
    }
}
