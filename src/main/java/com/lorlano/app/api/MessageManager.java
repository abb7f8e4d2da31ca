/*
 * Sends a private message bean as JSON to the server and reports the outcome through MainAction.
 * The token from DataManager is required; without it nothing is sent. A reply with state 0 sends
 * code 20000 with the reply's data, and every other case sends 20001 with a prompt.
 */
package com.lorlano.app.api;

import com.lorlano.app.HttpUtils;
import com.lorlano.app.MainAction;
import com.lorlano.app.R;
import com.lorlano.app.RuntimeInfo;
import com.lorlano.app.bean.IMBean;
import com.lorlano.app.bean.SendIMResult;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.log.LogPrinter;
import com.lorlano.app.utils.StringUtils;
import com.google.gson.Gson;

/**
 * 消息管理类
 * 包含发送私信接口
 */

public class MessageManager {
    private static final String TAG = "MessageManager";

    /**
     * 发送私信接口
     * @param imBean 私信bean
     */
    public void sendMessage(IMBean imBean) {
        String token = DataManager.getInstance().getToken();
        if (token != null) {
            String url = "https://api.petservice.example/server/im/index?sid="+token;
            HttpUtils.getInstance().sendData(RuntimeInfo.context, url, new Gson().toJson(imBean),new ResponseHandler(20001) {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    LogPrinter.d(TAG,"sendIM success:" + s);
                    // Failure prompt order: the server errormsg if present, else the data-error
                    // string. An empty or unparsed body keeps the disconnected-network string.
                    int what = 20001;
                    String prompt = RuntimeInfo.context.getResources().getString(R.string.network_disconnect);
                    if(!StringUtils.isEmpty(s)) {
                        Gson gson = new Gson();
                        SendIMResult sendIMResultInfos = gson.fromJson(s, SendIMResult.class);
                        if(sendIMResultInfos != null) {
                            if(sendIMResultInfos.getState() == 0) {
                                // Unlike the feed, pet and service calls, nothing is saved through
                                // DataManager here; only the reply data reaches the UI.
                                what = 20000;
                                MainAction.getInstance().sendUIMessage(what, sendIMResultInfos.getData());
                                return;
                            }else {
                                if(sendIMResultInfos.getErrormsg() != null) {
                                    prompt = sendIMResultInfos.getErrormsg();
                                }else {
                                    prompt = RuntimeInfo.context.getResources().getString(R.string.network_data_error);
                                }
                            }
                        }
                    }
                    MainAction.getInstance().sendUIMessage(what, prompt);
                }
            });
        }
    }
}
