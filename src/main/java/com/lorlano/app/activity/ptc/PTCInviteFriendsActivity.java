/*
 * Builds the invite code from the signed-in profile's uid in initData, writes it into the shared
 * PTC text layout and reveals the copy button. In initListeners, a tap copies that same code to
 * the clipboard and shows a short toast. The code field carries the value between the two hooks,
 * so the button hands over whatever initData computed.
 */
package com.lorlano.app.activity.ptc;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.utils.T;

/** Invite friends for PTC: the user's invite code (their user id) to copy and send; invites pay PTC (type 1 in the wallet log). */
public class PTCInviteFriendsActivity extends BaseActivity {

    /**
     * Starts empty, so a missing profile yields an empty code, both in the text and on the
     * clipboard, rather than a null.
     */
    private String code = "";

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_ptc_text);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        Profile profile = DataManager.getInstance().getProfile();
        if (profile != null) {
            code = "" + profile.getUid();
        }
        ((TextView) findViewById(R.id.textView_title)).setText(R.string.ptc_invite_title);
        ((TextView) findViewById(R.id.ptc_text_tv)).setText(getString(R.string.ptc_invite_text, code));
        TextView copy = (TextView) findViewById(R.id.ptc_text_btn);
        // The button is made visible only here; PTCIntroduceActivity uses the same layout without
        // touching it.
        copy.setVisibility(View.VISIBLE);
        copy.setText(R.string.ptc_invite_copy);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.fanhui_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ptc_text_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Reads the field at click time, which holds the uid string from initData; for
                // example, uid 1024 copies "1024".
                clipboard.setPrimaryClip(ClipData.newPlainText("Label", code));
                T.showShort(PTCInviteFriendsActivity.this, "已经复制到剪贴板");
            }
        });
    }

    public static void gotoActivity(Activity con) {
        con.startActivity(new Intent(con, PTCInviteFriendsActivity.class));
    }
}
