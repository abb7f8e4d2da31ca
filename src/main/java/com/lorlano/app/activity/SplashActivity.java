/*
 * Splash screen that fills the shared static RuntimeInfo fields and starts background, chat,
 * image-loading and push services, then fades in its layout and routes to the next screen. When
 * the fade starts, checkHaveToken reads the stored token and profile into a pending Message. When
 * it ends, onRefresh reads that message, opens the login, main or bind-mobile screen, unregisters
 * from the UI handler and finishes.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.avoscloud.chat.contrib.service.ChatService;
import com.lorlano.app.AppApplication;
import com.lorlano.app.Consts;
import com.lorlano.app.R;
import com.lorlano.app.RuntimeInfo;
import com.lorlano.app.UIHandler;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.log.LogPrinter;
import com.lorlano.app.utils.LogUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class SplashActivity extends Activity implements OnUIRefresh {

    private static final String TAG = "SplashActivity";

    private IWXAPI api;

    /**
     * The pending routing message; it is filled when the fade starts and read when it ends, and
     * stays null before then, which onRefresh ignores.
     */
    Message msgLog;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        //透明状态栏
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();
        View layout = findViewById(R.id.splash);
        // The fade goes from 30% to full opacity over 100 ms, and its end triggers navigation, so
        // this duration sets how long the splash shows.
        AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
        aa.setDuration(100);

        RuntimeInfo.context = getApplicationContext();
        // A new handler is stored in the shared RuntimeInfo and this activity registers with it so
        // it can receive onRefresh calls; every routing branch unregisters before finishing.
        RuntimeInfo.uiHandler = new UIHandler();
        RuntimeInfo.uiHandler.register(this);
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(getApplicationContext());
        ImageLoader.getInstance().init(configuration);
        RuntimeInfo.sysVersion = android.os.Build.VERSION.RELEASE;

        startService(AppApplication.getInstance().getPetServiceIntent());
        initChatService();

        PushManager.getInstance().initialize(this.getApplicationContext());

        layout.startAnimation(aa);
        // Start and end callbacks order the routing: the code is chosen at start, then acted on at
        // end.
        aa.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                checkHaveToken();
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                onRefresh(msgLog);
            }
        });
    }

    // Picks the next screen: 10000 login, 10008 main, 20002 bind mobile
    private void checkHaveToken() {
        // The token must be loaded before getToken is checked, or a stored session would not be
        // seen.
        DataManager.getInstance().loadToken();
        if (DataManager.getInstance().getToken() != null) {
            LogUtil.log("getToken");
            Message msg = Message.obtain();
            // Example: with a token and a profile whose checked value is 0, the code is 20002
            // (bind mobile); with a token but no profile, it is 10008 (main).
            if (null != DataManager.getInstance().getProfile() && DataManager.getInstance().getProfile().getChecked() != 1) {
                msg.what = 20002;
            } else {
                msg.what = 10008;
            }
            msgLog = msg;
        } else {
            Message msg = Message.obtain();
            msg.what = 10000;
            msgLog = msg;
        }
    }

    private void initChatService() {
        ChatService.init(this.getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void registerWeixin() {
        // Creates the WeChat API handle with Consts.APP_ID and registers the app under that id.
        api = WXAPIFactory.createWXAPI(this, Consts.APP_ID, false);
        api.registerApp(Consts.APP_ID);
    }

    public void onRefresh(Object obj) {
        // Only Message objects are handled; a what code other than 10000, 10008 or 20002 starts
        // nothing and leaves the splash open.
        if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;
            int what = msg.what;
            LogPrinter.d(TAG, "msg.what..." + msg.what);
            if (msg.what == 10000) {
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
                // Unregistering before finish stops the shared handler from calling back into a
                // finished activity.
                RuntimeInfo.uiHandler.unRegister(this);
                finish();

            } else if (what == 10008) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                RuntimeInfo.uiHandler.unRegister(this);
                finish();
            } else if (what == 20002) {
                Intent intent = new Intent(getApplicationContext(), BindMobileActivity.class);
                startActivity(intent);
                RuntimeInfo.uiHandler.unRegister(this);
                finish();
            }
        }
    }


}
