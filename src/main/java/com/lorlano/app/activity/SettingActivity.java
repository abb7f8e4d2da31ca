/*
 * Runs the settings screen. onCreate registers the instance in the static inst, binds the rows,
 * reads the stored Account and sets the push toggle from its msgNotify flag, where 0 means on;
 * each later toggle tap updates and saves that same Account object. The password row is set up
 * separately by checkUserPlatForm, which runs again in every onResume so the row reflects a phone
 * binding made on another screen. The quit button wipes the stored login and returns to
 * LoginActivity.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlano.app.ExitActivity;
import com.lorlano.app.MyAboutActivity;
import com.lorlano.app.MyBackActivity;
import com.lorlano.app.R;
import com.lorlano.app.activity.yelj.NoForgetActivity;
import com.lorlano.app.bean.Account;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.db.DataManager;

public class SettingActivity extends Activity implements View.OnClickListener {

    /** The back view. */
    private View backView;

    /** The modify pwd layout. */
    private View modifyPwdLayout;

    /** The push msg layout. */
    private View pushMsgLayout;

    /** The feedback layout. */
    private View feedbackLayout;

    /** The about layout. */
    private View aboutLayout;

    /** The exit layout. */
    private View exitLayout;

    /** The push on off view. */
    private ImageView pushOnOffView;

    /** The is push on. */
    private boolean isPushOn = true;

    /** The account. */
    Account accountTemp;

    /** The inst. */
    static SettingActivity inst;

    /**
     * Gets the inst.
     *
     * @return the inst
     */
    public static SettingActivity getInst() {
        // Returns the instance registered in onCreate; only when none is held does it construct a
        // plain instance.
        if(inst == null) {
            inst = new SettingActivity();
        }
        return inst;
    }

    /**
     * Destroy.
     */
    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy so the static field stops holding the destroyed screen
        // and getInst no longer returns it.
        inst = null;
        super.onDestroy();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        // Registered before the views are bound, so getInst returns this screen from here on.
        inst = this;
        initFindView();
        initSetListen();
        accountTemp = DataManager.getInstance().getAccount();
        // Any msgNotify other than 0 counts as off, e.g. 1 shows the push_off image and makes the
        // next tap turn push on.
        if(accountTemp.getMsgNotify() == 0) {
            isPushOn = true;
            pushOnOffView.setImageResource(R.drawable.push_on);
        } else {
            isPushOn = false;
            pushOnOffView.setImageResource(R.drawable.push_off);
        }


        checkUserPlatForm();
    }

    /**
     * Check user plat form.
     */
    private void checkUserPlatForm() {
        // The platform is re-read from DataManager on each call rather than taken from
        // accountTemp, so a change saved elsewhere is picked up on resume.
        Account profileTemp = DataManager.getInstance().getAccount();
        // Only accounts whose platform is exactly "android" get a change-password row; a null
        // platform falls to the phone-binding branch.
        if(profileTemp.getPlatform() != null && profileTemp.getPlatform().equals("android")) {
            modifyPwdLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SettingActivity.this, NoForgetActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            ((TextView)findViewById(R.id.set_password)).setText("绑定手机");
            ((ImageView)findViewById(R.id.modify_pwd_logo)).setImageResource(R.drawable.bind_ph_icon);
            Profile ppTemp = DataManager.getInstance().getProfile();
            // A checked value of 1 hides the arrow, shows the bound label and sets no listener
            // here; any other value makes the row open BindMobileNewActivity.
            if(ppTemp.getChecked() == 1) {
                findViewById(R.id.arrow).setVisibility(View.GONE);
                findViewById(R.id.bind_tv).setVisibility(View.VISIBLE);
            } else {

                modifyPwdLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SettingActivity.this, BindMobileNewActivity.class);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Inits the set listen.
     */
    private void initSetListen() {
        findViewById(R.id.quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Logout order: the token and every local table are deleted and the userInfo
                // preferences cleared before LoginActivity starts; commit writes synchronously, so
                // the cleared state is stored before the next screen reads it.
                DataManager.getInstance().deleteToken();
                DataManager.getInstance().deleteAlltable();
                SharedPreferences mySharedPreferences = getSharedPreferences(
                        "userInfo", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = mySharedPreferences.edit();
                editor.clear();
                editor.commit();
                Intent intent = new Intent();
                intent.setClass(SettingActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                // MainActivity is finished through its static instance so it does not stay behind
                // the login screen.
                MainActivity.getInst().finish();
                finish();
            }
        });
    }

    /**
     * Inits the find view.
     */
    void initFindView() {
        // Must run after setContentView. modifyPwdLayout gets no listener here, because
        // checkUserPlatForm decides what that row opens.
        backView = findViewById(R.id.header_left);
        modifyPwdLayout = findViewById(R.id.modify_pwd_layout);
        pushMsgLayout = findViewById(R.id.push_msg_layout);
        feedbackLayout = findViewById(R.id.feedback_layout);
        aboutLayout = findViewById(R.id.about_layout);
        exitLayout = findViewById(R.id.exit_layout);

        pushOnOffView = (ImageView) findViewById(R.id.push);
        pushOnOffView.setOnClickListener(this);

        pushMsgLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        exitLayout.setOnClickListener(this);

        backView.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TextView title = (TextView) findViewById(R.id.header_title);
        title.setVisibility(View.VISIBLE);
        title.setText(getResources().getString(R.string.setting));
        // Re-run on each resume so that, after returning from a bind screen, the row's label, icon
        // and listener match the current profile.
        checkUserPlatForm();
    }

    @Override
    public void onClick(View v) {
        if(v == backView) {
            finish();
        } else if(v == modifyPwdLayout) {
            Intent intent = new Intent(this, NoForgetActivity.class);
            startActivity(intent);
        } else if(v == feedbackLayout) {
            startActivity(new Intent(getApplicationContext(), MyBackActivity.class));
        } else if(v == aboutLayout) {
            startActivity(new Intent(getApplicationContext(), MyAboutActivity.class));
        } else if(v == exitLayout) {
            startActivity(new Intent(getApplicationContext(), ExitActivity.class));
        } else if(v == pushOnOffView) {
            // Stores the opposite state and saves it at once: while on, a tap writes msgNotify 1
            // and shows push_off; while off, it writes 0 and shows push_on. isPushOn is then
            // inverted to match.
            if(isPushOn) {
                accountTemp.setMsgNotify(1);
                DataManager.getInstance().saveAccount(accountTemp);
                pushOnOffView.setImageResource(R.drawable.push_off);
            } else {
                accountTemp.setMsgNotify(0);
                DataManager.getInstance().saveAccount(accountTemp);
                pushOnOffView.setImageResource(R.drawable.push_on);
            }
            isPushOn = !isPushOn;
        }

    }
}
