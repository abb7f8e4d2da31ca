/*
 * Shows the sign-in screen and runs three login paths: a phone number and password form, and
 * weixin or QQ authorization through the social SDK. The form path turns the input into an Account
 * and hands it to MainAction as a Message. The third-party paths fetch the platform profile and
 * post it to /user/thirdlogin through MyUtils.postToServer. Every result comes back through
 * onRefresh, which this screen receives only because onCreate registers it with
 * Utils.registerUIHandler, and it unregisters itself before each finish(). A thirdlogin reply is
 * stored by handleReturnObj through DataManager, DBMsg and the userInfo preferences, and then the
 * screen routes to BindMobileActivity or MainActivity.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.avoscloud.chat.contrib.db.DBMsg;
import com.avoscloud.chat.contrib.entity.User;
import com.lorlano.app.Consts;
import com.lorlano.app.MainAction;
import com.lorlano.app.R;
import com.lorlano.app.RuntimeInfo;
import com.lorlano.app.activity.yelj.NoForgetActivity;
import com.lorlano.app.bean.Account;
import com.lorlano.app.bean.LoginResultInfos;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.FileUtils;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.StringUtils;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.igexin.sdk.PushManager;
import com.qq.util.Util;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements OnUIRefresh {

    private EditText userNameEditor, passwordEditor;
    private TextView registerView, forgotPwdView;
    /**
     * Name of the private preferences file that handleReturnObj fills with the nickname, avatar,
     * id and role after a third-party login.
     */
    private static String USERINFO = "userInfo";
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login);
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();
        View loginLayout = findViewById(R.id.login_layout);
        // An alpha of 26 out of 255 leaves the layout background about 10% opaque, so the screen
        // behind it shows through.
        loginLayout.getBackground().setAlpha(26);
        userNameEditor = (EditText) findViewById(R.id.account);
        passwordEditor = (EditText) findViewById(R.id.password);

        registerView = (TextView) findViewById(R.id.header_right);
        forgotPwdView = (TextView) findViewById(R.id.forgot_pwd);
        sharedPreferences = this.getSharedPreferences(USERINFO, Context.MODE_PRIVATE); //私有数据
        PushManager.getInstance();
        // The account field is prefilled with the stored username only when that name is digits
        // alone. For example, "12345" is copied in and "Tom" is not. Because "[0-9]*" with
        // matches() also accepts an empty string, an empty stored name sets empty text.
        if (DataManager.getInstance().getAccount() != null) {
            String usrNmae = DataManager.getInstance().getAccount().getUsername();
            Pattern pattern = Pattern.compile("[0-9]*");
            if (pattern.matcher(usrNmae).matches())//确认否是电话号码登陆状态
                userNameEditor.setText(usrNmae);
        }
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        forgotPwdView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        forgotPwdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v0) {
                LogUtil.log("forgot");
                startActivity(new Intent(LoginActivity.this, NoForgetActivity.class));
            }
        });
        // The account is checked before the password, and only the first empty field gets its hint
        // toast. loginIn() runs only when both fields hold text.
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(userNameEditor.getText().toString())) {
                    Toast.makeText(RuntimeInfo.context, R.string.hint_mobile, Toast.LENGTH_SHORT).show();
                } else if (StringUtils.isEmpty(passwordEditor.getText().toString())) {
                    Toast.makeText(RuntimeInfo.context, R.string.hint_pwd, Toast.LENGTH_SHORT).show();
                } else {
                    loginIn();
                }
            }
        });

        registerView.setText(R.string.register);
        registerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));

            }
        });

        findViewById(R.id.qq).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v0) {
                LogUtil.log("qq");
                onClickqqLogin();
            }
        });
        findViewById(R.id.weixin).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v0) {
                onClickWeiXin();

            }
        });

        // This registration is what routes MainAction and postToServer results to onRefresh. Each
        // successful exit path removes it again just before finish().
        Utils.registerUIHandler(this);
    }

    /**
     * Looks up this app's ApplicationInfo with meta-data and puts "android.max_aspect" = "2.1"
     * into its metaData bundle. It throws IllegalArgumentException when the lookup found nothing.
     */
    public void setMaxAspect() {
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = this.getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (applicationInfo == null) {
            throw new IllegalArgumentException(" get application info = null ");

        }
        String app_max_aspect = "2.1";
        applicationInfo.metaData.putString("android.max_aspect", app_max_aspect);

    }

    /**
     * The typed password is never put in the Account as entered. It is replaced by
     * StringUtils.getMD5Str of the text with a fixed suffix appended. Platform and version are
     * fixed strings, and clientid comes from the push SDK. The reply does not come back from this
     * call; it arrives later in onRefresh.
     */
    void loginIn() {

        String pwd = StringUtils.getMD5Str(passwordEditor.getText().toString() + "gsdef");
        Account account = new Account();
        account.setUsername(userNameEditor.getText().toString());
        account.setPassword(pwd);
        account.setPlatform("android");
        account.setSystemversion(RuntimeInfo.sysVersion);
        account.setVersion("1.0.0");
        account.setClientid(PushManager.getInstance().getClientid(getApplicationContext()));
        LogUtil.log("clienid,Loging:" + PushManager.getInstance().getClientid(getApplicationContext()));
        Message msg = Message.obtain();
        // do login
        msg.what = 10007;
        msg.obj = account;
        // This activity is passed to MainAction before the message with what 10007 and the Account
        // as obj is sent.
        MainAction.getInstance().getContext(this);
        MainAction.getInstance().sendMessage(msg);
    }

    /**
     * Maps the weixin profile into the thirdlogin body: openid becomes token, unionid becomes
     * usid, and headimgurl becomes avatar. Each of the four keys must be present, since toString()
     * is called on every get() result. Only JSONException is caught here.
     */
    void loginIn(Map<String, Object> info) {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("token", info.get("openid").toString());
            jsObj.put("nickname", info.get("nickname").toString());
            jsObj.put("platform", "android");
            jsObj.put("type", "weixin");
            jsObj.put("avatar", info.get("headimgurl").toString());
            jsObj.put("usid", info.get("unionid").toString());
            jsObj.put("clientid", PushManager.getInstance().getClientid(getApplicationContext()));


        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // The reply is matched later in handleReturnObj by this same apiName string.
        MyUtils.postToServer(LoginActivity.this, jsObj, null, "/user/thirdlogin");


    }

    /**
     * For QQ, token and usid come from the authorization Bundle (openid, uid), while nickname and
     * avatar come from the profile map (screen_name, profile_image_url). Both sources must hold
     * these keys. Before posting, every profile entry is written as a key=value line ending in
     * \r\n and passed to FileUtils.saveToFile.
     */
    void loginInQQ(Map<String, Object> info, Bundle value) {
        final StringBuilder sb = new StringBuilder();
        Set<String> keys = info.keySet();
        for (String key : keys) {
            sb.append(key + "=" + info.get(key).toString() + "\r\n");
        }

        FileUtils.saveToFile(sb.toString(), "22");
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("token", value.get("openid").toString());
            jsObj.put("nickname", info.get("screen_name").toString());
            jsObj.put("platform", "android");
            jsObj.put("type", "qq");
            jsObj.put("avatar", info.get("profile_image_url").toString());
            jsObj.put("usid", value.get("uid").toString());
            jsObj.put("clientid", PushManager.getInstance().getClientid(getApplicationContext()));


        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(LoginActivity.this, jsObj, null, "/user/thirdlogin");
    }

    /**
     * Adds the weixin handler built from the Consts id and secret, then starts OAuth. Only
     * onComplete moves on: it asks the same controller for the platform profile and calls
     * loginIn(info) when the status is 200 and the map is non-null. Errors and cancel only toast.
     * A non-200 profile status is only logged, so the user sees nothing after the "authorization
     * complete" toast.
     */
    void onClickWeiXin() {
        UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");
        String appID = Consts.APP_ID;
        String appSecret = Consts.APP_SECRET;
        UMWXHandler wxHandler = new UMWXHandler(this, appID, appSecret);
        wxHandler.addToSocialSDK();
        final Context mContext = this.getApplicationContext();
        mController.doOauthVerify(this, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA platform) {
                Toast.makeText(mContext, "正在获取授权", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(SocializeException e,
                                SHARE_MEDIA platform) {
                Toast.makeText(mContext, "授权错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(Bundle value, SHARE_MEDIA platform) {
                Toast.makeText(mContext, "授权完成, 正在登陆爪印", Toast.LENGTH_SHORT).show();
                mController.getPlatformInfo(LoginActivity.this,
                        SHARE_MEDIA.WEIXIN, new SocializeListeners.UMDataListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onComplete(int status, Map<String, Object> info) {
                                if (status == 200 && info != null) {
                                    final StringBuilder sb = new StringBuilder();
                                    LoginActivity.this.loginIn(info);
                                } else {
                                    Log.d("TestData", "发生错误：" + status);
                                }
                            }
                        });
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Toast.makeText(mContext, "授权取消", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 授权。如果授权成功，则获取用户信息
     */
    private void onClickqqLogin() {

        // The QQ handler is built from the QQ id and secret in Consts, and the flow has the same
        // shape as onClickWeiXin.
        UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");
        String appID = Consts.APP_ID_QQ;
        String appSecret = Consts.APP_SECRET_QQ;
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, appID, appSecret);
        qqSsoHandler.addToSocialSDK();
        final Context mContext = this.getApplicationContext();
        mController.doOauthVerify(this, SHARE_MEDIA.QQ, new SocializeListeners.UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                Toast.makeText(mContext, "授权开始", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(SocializeException e,
                                SHARE_MEDIA platform) {
                Toast.makeText(mContext, "授权错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(Bundle value, SHARE_MEDIA platform) {
                Toast.makeText(mContext, "授权完成", Toast.LENGTH_SHORT).show();
                // 获取用户资料
                mController.getPlatformInfo(LoginActivity.this,
                        SHARE_MEDIA.QQ, new SocializeListeners.UMDataListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onComplete(int status, Map<String, Object> info) {
                                // On success the profile is logged key by key. Then loginInQQ
                                // receives both the profile and the authorization Bundle value
                                // captured from the outer callback, because the token and uid
                                // exist only there. On failure, a long toast asks the user to try
                                // again later.
                                if (status == 200 && info != null) {
                                    StringBuilder sb = new StringBuilder();
                                    Set<String> keys = info.keySet();
                                    for (String key : keys) {
                                        sb.append(key + "=" + info.get(key).toString() + "\r\n");
                                    }
                                    Log.d("TestData", sb.toString());
                                    loginInQQ(info, value);
                                } else {
                                    Log.d("TestData", "发生错误：" + status);
                                    T.showLong(getApplicationContext(), "发生错误，请稍候尝试");
                                }
                            }

                        });
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Toast.makeText(mContext, "授权取消", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * getString throws when access_token, expires_in or openid is missing. Every exception is
     * swallowed, so in that case nothing is logged either.
     */
    public void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
            }
            LogUtil.log(expires + openId);
        } catch (Exception e) {
        }
    }

    /**
     * Runs only after BaseUiListener.onComplete has accepted a non-empty response. It hands the
     * values to initOpenidAndToken and opens MainActivity without finishing this screen.
     */
    IUiListener loginListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            LogUtil.log("docomple");
            Log.d("SDKQQAgentPref", "AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());
            initOpenidAndToken(values);

            startActivity(new Intent(LoginActivity.this, MainActivity.class));
        }
    };//实现doComplete方法，当授权成功时，会自动回掉doComplete方法，该方法响应了传递json

    /**
     * onComplete rejects a null response and an empty JSON object with a failure dialog. Otherwise
     * it shows the raw response in a success dialog and only then calls doComplete, which
     * subclasses override; the base doComplete does nothing. The response must be a JSONObject, or
     * the cast throws ClassCastException.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            LogUtil.log("docomple");

            if (null == response) {
                Util.showResultDialog(LoginActivity.this, "返回为空", "登录失败");
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                Util.showResultDialog(LoginActivity.this, "返回为空", "登录失败");
                return;
            }
            Util.showResultDialog(LoginActivity.this, response.toString(), "登录成功");
            doComplete((JSONObject) response);
        }

        protected void doComplete(JSONObject values) {

        }

        /**
         * Both failure callbacks show a toast and then close the dialog through
         * Util.dismissDialog.
         */
        @Override
        public void onError(UiError e) {
            LogUtil.log("docompleError");

            Util.toastMessage(LoginActivity.this, "onError: " + e.errorDetail);
            Util.dismissDialog();
        }

        @Override
        public void onCancel() {
            Util.toastMessage(LoginActivity.this, "onCancel: ");
            Util.dismissDialog();
        }
    }


    /**
     * The title and right-hand header text are set on every resume, not once in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ((TextView) findViewById(R.id.header_title)).setText(R.string.login);
        registerView.setText(R.string.register);
    }

    /**
     * For what 10008, it opens MainActivity, toasts the String in obj, unregisters and finishes.
     * For 10009, it only toasts obj. For 10005, it unregisters and finishes with no navigation.
     * For what 0 with a Bundle, it passes a postToServer reply to handleReturnObj. Any other
     * value, or an object that is not a Message, is ignored.
     */
    @Override
    public void onRefresh(Object obj) {
        LogUtil.log("onfreFresh");
        if (obj == null || !(obj instanceof Message)) {
            return;
        }
        Message msg = (Message) obj;
        int what = msg.what;
        if (what == 10008) {
            startActivity(new Intent(this, MainActivity.class));
            Utils.Toast((String) msg.obj);
            RuntimeInfo.uiHandler.unRegister(this);
            finish();
        } else if (what == 10009) {
            Utils.Toast((String) msg.obj);
        } else if (what == 10005) {

            RuntimeInfo.uiHandler.unRegister(this);
            finish();
        } else if (what == 0 && msg.obj instanceof Bundle) {
            Bundle bundleTemp;
            bundleTemp = (Bundle) msg.obj;
            handleReturnObj(bundleTemp);
        }
    }

    /**
     * Only "/user/thirdlogin" replies are handled; replies from other APIs fall through with no
     * effect. The bundle must carry apiName, since equals is called on it.
     */
    void handleReturnObj(Bundle bundleTemp) {
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        if (apiName.equals("/user/thirdlogin")) {
            Gson gson = new Gson();
            LoginResultInfos loginResultInfos = gson.fromJson(apiResult, LoginResultInfos.class);
            // Storage order is Account, token, Profile, chat User, then preferences. commit()
            // writes the preferences synchronously, so they are on disk before the next screen
            // starts.
            DataManager.getInstance().saveAccount(creatAccoutn(loginResultInfos));
            String token = loginResultInfos.getToken();
            DataManager.getInstance().saveToken(token);


            DataManager.getInstance().saveProfile(loginResultInfos.getData());

            User usrTemp = new User();
            // The uid is narrowed to int for both the chat User and the userID preference, so a
            // uid outside int range would not survive the cast unchanged.
            usrTemp.setUid((int) loginResultInfos.getData().getUid());
            usrTemp.setAvatar(loginResultInfos.getData().getAvatar());
            usrTemp.setNickname(loginResultInfos.getData().getNickname());
            usrTemp.setRole(loginResultInfos.getData().getRole());
            DBMsg.saveUser(usrTemp);

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("userNickname", loginResultInfos.getData().getNickname());
            editor.putString("userAvatar", loginResultInfos.getData().getAvatar());
            editor.putInt("userID", (int) loginResultInfos.getData().getUid());
            editor.putInt("userRole", loginResultInfos.getData().getRole());
            editor.commit();
            LogUtil.log("login success fetchfeeds");
            // an unverified account must bind a mobile number first
            if (loginResultInfos.getData().getChecked() != 1)
                startActivity(new Intent(this, BindMobileActivity.class));
            else
                startActivity(new Intent(this, MainActivity.class));

            Utils.Toast("登陆成功");
            RuntimeInfo.uiHandler.unRegister(this);
            finish();
        }
    }

    /**
     * Builds the Account stored after a thirdlogin reply. The username is the server nickname, the
     * password is empty, and the platform is the fixed string "weixin". A nickname that is not all
     * digits is therefore never prefilled by onCreate on the next visit.
     */
    Account creatAccoutn(LoginResultInfos loginResultInfos) {
        Profile data = loginResultInfos.getData();
        Account account = new Account();
        account.setUsername(data.getNickname());
        account.setPassword("");
        account.setPlatform("weixin");
        account.setSystemversion(RuntimeInfo.sysVersion);
        account.setVersion("1.0.0");
        account.setClientid(PushManager.getInstance().getClientid(getApplicationContext()));
        return account;

    }
}
