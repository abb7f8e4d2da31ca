/*
 * Dispatches requests by message code on the looper thread that created it: 10007 logs in with the
 * Account in obj, 10001 requests a validation code, 10004 registers, each through MainAction, and
 * 10008 shows obj as a short toast. Other codes are ignored; obj must hold the type each case
 * casts to, or a ClassCastException is thrown.
 */
package com.lorlano.app;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lorlano.app.bean.Account;
import com.lorlano.app.bean.ValidateInfo;
import com.lorlano.app.utils.StringUtils;

public class MainHandler extends Handler {

    private static final String TAG = "MainHandler";

    @Override
    public void handleMessage(Message msg) {

        int action = msg.what;
        switch (action) {

            case 10008:
                String data = (String) msg.obj;
                if (!StringUtils.isEmpty(data)) {
                }
                Toast.makeText(RuntimeInfo.context, (String) msg.obj, Toast.LENGTH_SHORT).show();
                break;

            case 10007:
                Account account = (Account) msg.obj;
                MainAction.getInstance().login(account, true);
                break;

            case 10001:
                ValidateInfo validateInfo = (ValidateInfo) msg.obj;
                MainAction.getInstance().getValidateCode(validateInfo);
                break;

            case 10004:
                account = (Account) msg.obj;
                MainAction.getInstance().register(account);
                break;



        }


    }
}
