/*
 * Saves and lists the user's pets on the server, keeping the pet list in DataManager in step. Both
 * methods need the token from DataManager and send a JSON body through HttpUtils. The callback
 * parses the reply with Gson and treats state 0 as success. savePetInfo merges the saved pet into
 * the stored list, while getPetList replaces that list wholesale. Each failure path ends in one UI
 * message: the server errormsg, the data-error string, or the disconnected-network string when the
 * body is empty or does not parse.
 */
package com.lorlano.app.api;

import com.lorlano.app.HttpUtils;
import com.lorlano.app.MainAction;
import com.lorlano.app.R;
import com.lorlano.app.RuntimeInfo;
import com.lorlano.app.bean.FetchPetSingleResult;
import com.lorlano.app.bean.FetchPetsReq;
import com.lorlano.app.bean.FetchPetsResult;
import com.lorlano.app.bean.PetInfo;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.log.LogPrinter;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.StringUtils;
import com.google.gson.Gson;

import java.util.List;

/**
 * 宠物管理类
 * 包含宠物列表、保存宠物信息等功能
 */

public class PetManager {
    private static final String TAG = "PetManager";

    /**
     * 保存宠物信息
     * @param localPath 本地头像路径，含storage时以本地路径保存到宠物列表，界面消息仍使用服务器返回的头像地址
     */
    public void savePetInfo(PetInfo petInfo, final String localPath) {
        // Without a token nothing is sent and no UI message follows.
        String token = DataManager.getInstance().getToken();
        if (token != null) {
            String url = "https://api.petservice.example/server/dog/save?sid="+token;
            // 30001 is also the failure code this callback sends; success uses 30000.
            HttpUtils.getInstance().sendData(RuntimeInfo.context, url, new Gson().toJson(petInfo),new ResponseHandler(30001) {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    LogPrinter.d(TAG,"save petInfo success:" + s);
                    int what = 30001;
                    String prompt = RuntimeInfo.context.getResources().getString(R.string.network_disconnect);
                    if(!StringUtils.isEmpty(s)) {
                        Gson gson = new Gson();
                        FetchPetSingleResult savePetInfoResultInfos = gson.fromJson(s, FetchPetSingleResult.class);
                        if(savePetInfoResultInfos != null) {
                            if(savePetInfoResultInfos.getState() == 0) {
                                what = 30000;
                                // loadPetList runs before getPets, so the list merged below is
                                // whatever DataManager returns after that load.
                                DataManager.getInstance().loadPetList();
                                List<PetInfo> ddtemp = DataManager.getInstance().getPets();
                                PetInfo petTemp = savePetInfoResultInfos.getData();
                                // The server avatar URL is kept so it can be put back after the
                                // list is saved. localPath must be non-null, since contains is
                                // called on it.
                                String urlTemp = petTemp.getAvatar();
                                if(localPath.contains("storage")) {
                                    petTemp.setAvatar("file://"+localPath);
                                }
                                LogUtil.log(petTemp.getAvatar());
                                boolean hasPet = false;
                                // If getPets returned null, the merge and save are skipped, but
                                // the UI message is still sent.
                                if(ddtemp != null) {
                                    // Pets are matched by petid. The first match is replaced in
                                    // place and the loop stops there; with no match, the saved pet
                                    // is inserted at index 0, so a new pet heads the list.
                                    for(int i = 0; i<ddtemp.size(); i++) {
                                        if(petTemp.getPetid() == ddtemp.get(i).getPetid()) {
                                            ddtemp.set(i,savePetInfoResultInfos.getData());
                                            hasPet = true;
                                            break;
                                        }
                                    }
                                    if(!hasPet) {
                                        ddtemp.add(0,savePetInfoResultInfos.getData());
                                    }
                                    DataManager.getInstance().savePetList(ddtemp);
                                }
                                // The server URL is restored after the list is saved, so the UI
                                // message carries the server avatar, not the local file.
                                petTemp.setAvatar(urlTemp);
                                MainAction.getInstance().sendUIMessage(what, petTemp);
                                return;
                            }else {
                                if(savePetInfoResultInfos.getErrormsg() != null) {
                                    prompt = savePetInfoResultInfos.getErrormsg();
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
     * 获取宠物列表
     */
    public void getPetList(FetchPetsReq req) {
        String token = DataManager.getInstance().getToken();
        if (token != null) {
            String url = "https://api.petservice.example/server/dog/list?sid="+token;
            HttpUtils.getInstance().sendData(RuntimeInfo.context, url, new Gson().toJson(req),new ResponseHandler(30003) {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    LogUtil.log("get pets success:" + s);
                    int what = 30003;
                    String prompt = RuntimeInfo.context.getResources().getString(R.string.network_disconnect);
                    if(!StringUtils.isEmpty(s)) {
                        Gson gson = new Gson();
                        FetchPetsResult petsResultInfos = gson.fromJson(s, FetchPetsResult.class);
                        if(petsResultInfos != null) {
                            if(petsResultInfos.getState() == 0) {
                                // A successful list replaces the stored pet list before the UI
                                // gets 30002; failures use 30003.
                                what = 30002;
                                DataManager.getInstance().savePetList(petsResultInfos.getData());
                                MainAction.getInstance().sendUIMessage(what, petsResultInfos.getData());
                                return;
                            }else {
                                if(petsResultInfos.getErrormsg() != null) {
                                    prompt = petsResultInfos.getErrormsg();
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
