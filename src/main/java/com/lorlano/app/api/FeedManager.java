/*
 * Posts feed requests to the server and turns each reply into a UI message through MainAction.
 * Both methods read the session token from DataManager, append it as the sid query parameter and
 * send a JSON body through HttpUtils; with no token nothing is sent and no message follows. The
 * reply callback parses the body with Gson and treats state 0 as success. Every other outcome
 * falls through to one failure message carrying a prompt string. A fetched feed list is saved
 * through DataManager before the UI is told.
 */
package com.lorlano.app.api;

import com.lorlano.app.HttpUtils;
import com.lorlano.app.MainAction;
import com.lorlano.app.R;
import com.lorlano.app.RuntimeInfo;
import com.lorlano.app.bean.BaseResult;
import com.lorlano.app.bean.FetchFeedsReq;
import com.lorlano.app.bean.FetchFeedsResult;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.log.LogPrinter;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.StringUtils;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * feed管理类
 * 包含获取feed列表、动态点赞等功能
 */

public class FeedManager {
    private static final String TAG = "FeedManager";

    /**
     * 获取feed列表
     * @param tag 成功时发送的消息码
     */
    public void fetchFeeds(FetchFeedsReq req, final int tag) {
        LogUtil.log("fetch feed");
        String token = DataManager.getInstance().getToken();
        if (token != null) {
            String url = "https://api.petservice.example/server/feed/list?sid="+token;
            // Gson serializes the whole request bean as the body; 10018 is also the code this
            // callback sends for every failure message below.
            HttpUtils.getInstance().sendData(RuntimeInfo.context, url, new Gson().toJson(req),new ResponseHandler(10018) {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    // Failure defaults: an empty body, or a body Gson parses to null, leaves what
                    // at 10018 with the disconnected-network prompt. Example: state 2 with
                    // errormsg "x" sends (10018, "x"); state 2 without errormsg sends the
                    // data-error string.
                    int what = 10018;
                    String prompt = RuntimeInfo.context.getResources().getString(R.string.network_disconnect);
                    if(!StringUtils.isEmpty(s)) {
                        Gson gson = new Gson();
                        FetchFeedsResult feedsResultInfos = gson.fromJson(s, FetchFeedsResult.class);
                        if(feedsResultInfos != null) {
                            if(feedsResultInfos.getState() == 0) {
                                // On success the caller's tag replaces 10018, so the UI can tell
                                // which fetch finished. The feeds are saved before the message, so
                                // they are already stored when it is sent.
                                what = tag;
                                prompt = RuntimeInfo.context.getResources().getString(R.string.fetch_feeds_succeed);
                                DataManager.getInstance().saveFeeds(feedsResultInfos.getData());
                                MainAction.getInstance().sendUIMessage(what, feedsResultInfos.getData());
                                // Returning here skips the shared failure message at the end.
                                return;
                            }else {
                                if(feedsResultInfos.getErrormsg() != null) {
                                    prompt = feedsResultInfos.getErrormsg();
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

    /**
     * 点赞接口
     * @param fid feed id
     * @param iszan 点赞类型，作为type上传
     */
    public void zan(int fid, int iszan, final int ordinal, final int index) {
        // Same token rule as fetchFeeds: without a token no request is built and no message is
        // sent.
        String token = DataManager.getInstance().getToken();
        if (token != null) {
            try {
                JSONObject jsObj = new JSONObject();
                // The body is built by hand rather than from a bean: fid identifies the feed, and
                // iszan is sent under the key type.
                jsObj.put("fid", fid);
                jsObj.put("type", iszan);
                String url = "https://api.petservice.example/server/feed/zan?sid="+token;
                HttpUtils.getInstance().sendData(RuntimeInfo.context,url, jsObj.toString(), new ResponseHandler(10021) {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        LogPrinter.d(TAG,"zan success:" + s);
                        int what = 10021;
                        String prompt = RuntimeInfo.context.getResources().getString(R.string.network_disconnect);
                        if(!StringUtils.isEmpty(s)) {
                            Gson gson = new Gson();
                            BaseResult zanResult = gson.fromJson(s, BaseResult.class);
                            if(zanResult != null) {
                                if(zanResult.getState() == 0) {
                                    // Success uses 10020, distinct from the failure code 10021. It
                                    // passes an empty string with ordinal and index, so the
                                    // receiver gets back the position values the caller supplied.
                                    what = 10020;
                                    prompt = RuntimeInfo.context.getResources().getString(R.string.zan_succeed);
                                    MainAction.getInstance().sendUIMessage(what, "", ordinal, index);
                                    return;
                                }else {
                                    if(zanResult.getErrormsg() != null) {
                                        prompt = zanResult.getErrormsg();
                                    }else {
                                        prompt = RuntimeInfo.context.getResources().getString(R.string.network_data_error);
                                    }
                                }
                            }
                        }
                        MainAction.getInstance().sendUIMessage(what, prompt);
                    }
                });
            }catch(JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
