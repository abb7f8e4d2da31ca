/*
 * Loads one poster image by id and lets the user save it to the gallery. initData reads posterId
 * and, unless it is 0, shows a dialog and posts /poster/load. The reply comes through onRefresh to
 * handleReturnObj, which passes the returned URL to BitmapUtils to load into the image view.
 * savePic later reads whatever bitmap that view holds, so saving does nothing until the image has
 * loaded. The UI handler registered in initViews is removed in onDestroy.
 */
package com.lorlano.app.activity.store;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;

import com.avoscloud.chat.contrib.ui.view.ScareImageView;
import com.lorlano.app.R;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.data.PosterImageUrl;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.ImageUtils;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

public class StorePosterDetailsActivity extends BaseActivity implements OnUIRefresh {

    private ScareImageView imageviewTemp;
    private BitmapUtils bitmapUtils;
    private int posterId;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_poster_pic_detail);
    }

    @Override
    protected void initViews() {
        // Pairs with the unregister call in onDestroy; results of posts reach onRefresh only while
        // this screen is registered.
        Utils.registerUIHandler(this);
        bitmapUtils = new BitmapUtils(getApplicationContext());
        imageviewTemp = (ScareImageView) findViewById(R.id.imageView1);
    }

    @Override
    protected void initData() {
        // 0 is the default when the extra is missing and is treated as no poster, so no request is
        // made.
        posterId = getIntent().getIntExtra("posterId", 0);
        if (posterId != 0) {
            getPosterImage();
        }
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.fanhui_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.saveBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePic();
            }
        });
    }

    private void getPosterImage() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("posterid", posterId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Shows a progress dialog before the asynchronous post, whose reply reaches onRefresh.
        MyUtils.showNewDialog(StorePosterDetailsActivity.this);
        MyUtils.postToServer(StorePosterDetailsActivity.this, jsObj, null, "/poster/load");
    }

    protected void savePic() {
        File saveDir;
        // Saving needs mounted external storage; otherwise a storage-error toast is shown and
        // nothing is written.
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            saveDir = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/lorlano/");
        } else {
            T.showShort(getApplicationContext(), getResources().getString(R.string.msg_error_storege));
            return;
        }
        // The result of mkdir is ignored, so an existing folder is reused as is.
        saveDir.mkdir();
        File saveFile;
        // The file name is the current time in milliseconds with a .jpg suffix.
        String filename = System.currentTimeMillis() + ".jpg";

        do {
            saveFile = new File(saveDir, filename);
            LogUtil.log("execu background" + saveFile.exists());
        } while (saveFile.exists());

        // Nothing is saved until the view holds a bitmap drawable.
        if (!(imageviewTemp.getDrawable() instanceof BitmapDrawable)) {
            return;
        }
        Bitmap imageTemp = ((BitmapDrawable) imageviewTemp.getDrawable()).getBitmap();
        // The bitmap is written to the file first, and then MediaStore.insertImage adds it to the
        // gallery under the same name; a FileNotFoundException there only prints its trace, and
        // the success toast still shows.
        ImageUtils.saveBitmapToFile(imageTemp, saveFile);

        try {
            MediaStore.Images.Media.insertImage(getContentResolver(), saveFile.getAbsolutePath(), filename, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + saveFile.getAbsolutePath())));
        T.showShort(getApplicationContext(), getResources().getString(R.string.msg_save_pic));
    }

    @Override
    public void onRefresh(Object obj) {
        if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;
            switch (msg.what) {
                case 0:
                    // Only a Bundle payload is passed on; other objects are ignored.
                    if (msg.obj instanceof Bundle) {
                        handleReturnObj((Bundle) msg.obj);
                    }
                    break;
            }
        }
    }

    void handleReturnObj(Bundle bundleTemp) {
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        if (apiName.equals("/poster/load")) {
            Gson gson = new Gson();
            PosterImageUrl imageUrl = gson.fromJson(apiResult, PosterImageUrl.class);
            // BitmapUtils loads the URL from getData into the view asynchronously.
            if (imageUrl != null) {
                bitmapUtils.display(imageviewTemp, imageUrl.getData());
            }
        }
    }

    /**
     * Launcher that supplies the posterId extra that initData reads.
     */
    public static void gotoActivity(Activity con, int posterId) {
        Intent intent = new Intent(con, StorePosterDetailsActivity.class);
        intent.putExtra("posterId", posterId);
        con.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.unRegisterUIHandler(this);
    }
}
