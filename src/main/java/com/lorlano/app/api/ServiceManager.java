/*
 * Fetches the user's purchased product list from the server and stores it in DataManager before
 * telling the UI through MainAction. The request needs the token from DataManager; without it
 * nothing is sent. The reply is parsed with Gson and state 0 counts as success. Any other outcome
 * sends one failure message with a prompt.
 */
package com.lorlano.app.api;

import com.lorlano.app.HttpUtils;
import com.lorlano.app.MainAction;
import com.lorlano.app.R;
import com.lorlano.app.RuntimeInfo;
import com.lorlano.app.bean.FetchChongxinbuyReq;
import com.lorlano.app.bean.FetchChongxinbuyResult;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.log.LogPrinter;
import com.lorlano.app.utils.StringUtils;
import com.google.gson.Gson;

/**
 * 服务管理类
 */

public class ServiceManager {
    private static final String TAG = "ServiceManager";

    /**
     * 预约服务
     */
    public void Appointment() {

    }

    /**
     * 宠新购
     */
    public void fetchChongxinbuy() {
        String token = DataManager.getInstance().getToken();
        if (token != null) {
            FetchChongxinbuyReq req = new FetchChongxinbuyReq();
            // The request always asks for page 0 with size 100; this method requests no other
            // page.
            req.setPage(0);
            req.setSize(100);
            String url = "https://api.petservice.example/server/product/mebuys?sid="+token;
            HttpUtils.getInstance().sendData(RuntimeInfo.context, url, new Gson().toJson(req),new ResponseHandler(40000) {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    LogPrinter.d(TAG,"fetch chongxinbuy success:" + s);
                    int what = 40000;
                    String prompt = RuntimeInfo.context.getResources().getString(R.string.network_disconnect);
                    if(!StringUtils.isEmpty(s)) {
                        Gson gson = new Gson();
                        FetchChongxinbuyResult fetchChongxinbuyResult = gson.fromJson(s, FetchChongxinbuyResult.class);
                        if(fetchChongxinbuyResult != null) {
                            if(fetchChongxinbuyResult.getState() == 0) {
                                // Codes run the other way from the other managers: 40001 is
                                // success, and 40000, also given to ResponseHandler, is failure.
                                what = 40001;
                                DataManager.getInstance().saveChongxinbuy(fetchChongxinbuyResult.getData());
                                MainAction.getInstance().sendUIMessage(what, fetchChongxinbuyResult.getData());
                                return;
                            }else {
                                if(fetchChongxinbuyResult.getErrormsg() != null) {
                                    prompt = fetchChongxinbuyResult.getErrormsg();
                                }else {
                                    prompt = RuntimeInfo.context.getResources().getString(R.string.network_data_error);
                                }
                            }
                        }
                    }
                    // Reached for every non-success case: errormsg when the server gives one, else
                    // the data-error string, else the disconnected-network string for an empty or
                    // unparsed body.
                    MainAction.getInstance().sendUIMessage(what, prompt);
                }
            });
        }
    }
}
