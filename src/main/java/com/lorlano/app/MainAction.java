/*
 * Central singleton that starts the app's worker thread, routes messages and runs the account
 * calls (login, register, validate code, password change, profile load and update). Each call
 * posts JSON through HttpUtils and reports back by sending a message code plus a prompt string to
 * RuntimeInfo.uiHandler. Calls are expected in order: start(context) sets RuntimeInfo.context and
 * launches MainThread, a MainHandler is set with setMainHandler, and then init() loads stored
 * data, creates the feed, message, service and pet managers and replays messages queued earlier.
 * Feed, pet, IM and service calls are thin delegates to those managers, so they need init() to
 * have run first.
 */
package com.lorlano.app;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;

import com.avoscloud.chat.contrib.db.DBMsg;
import com.avoscloud.chat.contrib.entity.User;
import com.lorlano.app.api.FeedManager;
import com.lorlano.app.api.MessageManager;
import com.lorlano.app.api.PetManager;
import com.lorlano.app.api.ServiceManager;
import com.lorlano.app.bean.Account;
import com.lorlano.app.bean.BaseResult;
import com.lorlano.app.bean.FetchFeedsReq;
import com.lorlano.app.bean.FetchPetsReq;
import com.lorlano.app.bean.IMBean;
import com.lorlano.app.bean.LoadProfileResult;
import com.lorlano.app.bean.Location;
import com.lorlano.app.bean.LoginResultInfos;
import com.lorlano.app.bean.PetInfo;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.bean.ValidateInfo;
import com.lorlano.app.bean.ValidateResultInfo;
import com.lorlano.app.data.CachedData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.log.LogPrinter;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.StringUtils;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one shared instance; its state lives in instance fields plus the static RuntimeInfo and
 * the DataManager and CachedData singletons.
 */
public class MainAction {

    private static final String TAG = "MainAction";
    /**
     * Created lazily by getInstance() on its first call.
     */
    private static MainAction instance;

    /**
     * Set only through getContext(Context), and only the first time; login() reads it to open the
     * "userInfo" preferences.
     */
    Context context;

    /**
     * Collects messages passed to sendMessage() before RuntimeInfo.isInitialized is true; init()
     * later walks this queue and forwards each one to mainHandler.
     */
    private ConcurrentLinkedQueue<Message> listPendingMessage = new ConcurrentLinkedQueue<Message>();
    private MainThread mainThread;
    private MainHandler mainHandler;

    /**
     * These four managers are null until init() runs, so every delegate method below depends on
     * init() having been called.
     */
    private FeedManager feedManager;
    private MessageManager msgManager;
    private ServiceManager serviceManager;
    private PetManager petManager;

    /**
     * Private so that callers go through getInstance().
     */
    private MainAction() {

    }

    /**
     * Loads persisted data, sets the initialized flag, builds the managers and forwards the queued
     * messages, then chooses a start path based on whether a token and a profile are stored. The
     * flag is set before the replay loop, so any sendMessage() call from this point goes straight
     * to mainHandler rather than into the queue.
     */
    public void init() {
        LogUtil.log("main action init");
        DataManager.getInstance().loadDataFromDb();
        RuntimeInfo.isInitialized.set(true);
        feedManager = new FeedManager();
        msgManager = new MessageManager();
        serviceManager = new ServiceManager();
        petManager = new PetManager();



        // Queued messages are forwarded only when a handler has already been set through
        // setMainHandler; when it is null they are skipped.
        for (Message msg : listPendingMessage) {
            LogUtil.log("message loop");
            if (mainHandler != null) {
                mainHandler.sendMessage(msg);
            }

        }

        // Creates the UI handler only if none exists, so a handler installed earlier is kept;
        // every sendUIMessage overload depends on this field being non-null.
        if (RuntimeInfo.uiHandler == null) {
            RuntimeInfo.uiHandler = new UIHandler();
        }

        // A missing token or a missing profile counts as logged out; the else branch can therefore
        // read getProfile().getUid() without a null check.
        if (DataManager.getInstance().getToken() == null
                || DataManager.getInstance().getProfile() == null) {
            LogUtil.log("haveno   Token");
            Message.obtain().what=10000;
           
        } else {
            LogUtil.log("getToken");
            Message.obtain().what=10008;
           
            // The literals (long 0, boolean, int 500) select the three-argument fetchFeeds
            // overload, so the first page starts at index 0, holds 10 items, uses the device
            // location and carries tag 500.
            getInstance().fetchFeeds(0,true,500);
            
            FetchPetsReq req = new FetchPetsReq();
            req.setPage(1);
            req.setSize(100);
            req.setUid((int) DataManager.getInstance().getProfile().getUid());
            
           
        }

    }

    /**
     * Must run before anything that reads RuntimeInfo.context, which includes every network call
     * and the prompt lookups in the response handlers.
     */
    public void start(Context context) {
        RuntimeInfo.context = context;
        mainThread = new MainThread();
        mainThread.start();
    }

    /**
     * Lazy creation: the first call builds the instance and later calls return that same object.
     */
    public static MainAction getInstance() {
        if (instance == null) {
            instance = new MainAction();
        }
        return instance;
    }

    /**
     * Keeps the first non-null context it receives; later arguments are ignored once the field is
     * set. For example, calling getContext(a) and then getContext(b) returns a both times.
     */
    public Context getContext(Context context1) {
        if (context == null) {
            context = context1;
        }
        return context;
    }

    public void setMainHandler(MainHandler mainHandler) {
        this.mainHandler = mainHandler;
    }

    public MainHandler getMainHandler() {
        return mainHandler;
    }


    private void initReceiver()
    {

    }

    /**
     * Routes a message to the worker handler once init() has run, and otherwise queues it for
     * init() to replay. The return value is always true, whichever branch is taken.
     */
    public boolean sendMessage(Message msg) {
        LogUtil.log("main action sendMessage ");
        boolean res = true;
        // In this branch mainHandler must already be set, because the message is handed to it
        // directly.
        if (RuntimeInfo.isInitialized.get()) {
            LogUtil.log("main action sendMessage init");
            mainHandler.sendMessage(msg);
        } else {
            LogUtil.log("main action sendMessage init not");
            listPendingMessage.add(msg);
        }
        return res;
    }

    /**
     * Wraps a code and payload in a pooled Message for the UI handler; the network callbacks below
     * use it to report the result code and prompt.
     */
    public void sendUIMessage(int what, Object obj) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        RuntimeInfo.uiHandler.sendMessage(msg);
    }
    
    /**
     * Same as the two-argument form, but also fills arg1 and arg2 for receivers that need two
     * integers.
     */
    public void sendUIMessage(int what, Object obj,int arg,int arg1) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1=arg;
        msg.arg2=arg1;
        msg.obj=obj;
        RuntimeInfo.uiHandler.sendMessage(msg);
    }
    
    /**
     * Variant that attaches a Bundle as the message data alongside obj.
     */
    public void sendUIMessage(int what, Object obj,Bundle bl) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj=obj;
        msg.setData(bl);
        RuntimeInfo.uiHandler.sendMessage(msg);
    }


    /**
     * Posts the account as JSON. On a state of 0 the method saves the account, token and profile,
     * stores a chat User, writes the nickname, avatar, id and role to preferences, and reports
     * 10008; any other outcome reports 10009. A transport failure always reports 10009 with the
     * raw content, but the success handler sends its message only when isFirst is true.
     */
    public void login(final Account account, final boolean isFirst) {
        HttpUtils.getInstance().sendData(RuntimeInfo.context,
                "https://api.petapp.example/server/user/login",
                new Gson().toJson(account), new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
               LogPrinter.d(TAG, "login failed:" + content);
                error.printStackTrace();
                sendUIMessage(10009, content);
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                LogPrinter.d(TAG, "login success:" + s);
                // Defaults cover an empty body: what stays 10009 and the prompt is the
                // network-disconnect string.
                int what = 10009;
                String prompt = RuntimeInfo.context.getResources().getString(R.string.network_disconnect);
                if (!StringUtils.isEmpty(s)) {
                    Gson gson = new Gson();
                    LoginResultInfos loginResultInfos = gson.fromJson(s,
                            LoginResultInfos.class);
                    // State 0 means success for this and every other response handler in this
                    // class; any other state uses the server's errormsg, or a generic data-error
                    // string if that is null.
                    if (loginResultInfos.getState() == 0) {
                        what = 10008;
                        DataManager.getInstance().saveAccount(account);
                        prompt = RuntimeInfo.context.getResources().getString(R.string.login_succeed);

                        String token = loginResultInfos.getToken();
                        LogPrinter.d(TAG, "login succeed");
                        //存储token
                        DataManager.getInstance().saveToken(token);
                        // The profile saved here is the same object whose fields fill the chat
                        // User and the preferences below; a null data section would fail at the
                        // getUid() calls.
                        DataManager.getInstance().saveProfile(
                                loginResultInfos.getData());

                        // im
                        User usrTemp = new User();
                        // The uid is cast from long to int here and again for the preferences, so
                        // values above Integer.MAX_VALUE would wrap.
                        usrTemp.setUid((int) loginResultInfos.getData().getUid());
                        usrTemp.setAvatar(loginResultInfos.getData().getAvatar());
                        usrTemp.setNickname(loginResultInfos.getData().getNickname());
                        usrTemp.setRole(loginResultInfos.getData().getRole());
                        DBMsg.saveUser(usrTemp);

                        // Uses the context field set by getContext(), not RuntimeInfo.context, so
                        // that field must be set before a successful login reaches this point.
                        SharedPreferences.Editor editor = context.getSharedPreferences(
                                "userInfo", Context.MODE_PRIVATE).edit();
                        editor.putString("userNickname", loginResultInfos
                                .getData().getNickname());
                        editor.putString("userAvatar", loginResultInfos
                                .getData().getAvatar());
                        editor.putInt("userID", (int) loginResultInfos.getData()
                                .getUid());
                        editor.putInt("userRole", loginResultInfos.getData()
                                .getRole());
                        // commit() writes synchronously on the thread running this callback and
                        // returns only after the write completes.
                        editor.commit();
                        LogUtil.log("login success SharedPreferences");
                        LogUtil.log("login success fetchfeeds");

                    } else {
                        if (loginResultInfos.getErrormsg() != null) {
                            prompt = loginResultInfos.getErrormsg();
                        } else {
                            prompt = RuntimeInfo.context.getResources().getString(R.string.network_data_error);
                        }
                    }

                }
                // Login can run silently: the account, token and profile are stored either way,
                // and only the UI notification depends on isFirst.
                if (isFirst) {
                    sendUIMessage(what, prompt);
                }
            }

        });

    }

    /**
     * Sends the old and new passwords with the stored token as sid. On a state of 0 it reports
     * 10016; on failure or any other state it reports 10017.
     */
    public void modifyPwd(final String oldPwd, final String newPwd) {
        try {
        	JSONObject jo = new JSONObject();
			jo.put("password", oldPwd);
			jo.put("newpassword", newPwd);
			
			HttpUtils.getInstance().sendData(RuntimeInfo.context,
	                "https://api.petapp.example/server/user/changepwd?sid=" + DataManager.getInstance().getToken(),
	                        jo.toString(), new AsyncHttpResponseHandler() {
	            @Override
	            public void onFailure(Throwable error, String content) {
	                super.onFailure(error, content);
	                LogPrinter.d(TAG, "modifyPwd failed:" + content);
	                error.printStackTrace();
	                sendUIMessage(10017, content);
	            }

	            @Override
	            public void onSuccess(String s) {
	                super.onSuccess(s);
	                LogPrinter.d(TAG, "modifyPwd success:" + s);
	                int what = 10017;
	                String prompt = RuntimeInfo.context.getResources().getString(R.string.network_disconnect);
	                if (!StringUtils.isEmpty(s)) {
	                    Gson gson = new Gson();
	                    BaseResult modifyPwdResult = gson.fromJson(s, BaseResult.class);
	                    if (modifyPwdResult.getState() == 0) {
	                        what = 10016;
	                        
	                        // Updates the saved account so that a later login with the stored
	                        // account uses the new password; this assumes an account was saved by
	                        // a previous login or registration.
	                        Account account = DataManager.getInstance().getAccount();
	                        account.setPassword(newPwd);
	                        DataManager.getInstance().saveAccount(account);
	                        
	                        prompt = RuntimeInfo.context.getResources().getString(R.string.modify_pwd_succeed);
	                    } else {
	                        if (modifyPwdResult.getErrormsg() != null) {
	                            prompt = modifyPwdResult.getErrormsg();
	                        } else {
	                            prompt = RuntimeInfo.context.getResources().getString(R.string.network_data_error);
	                        }
	                    }
	                }
                    sendUIMessage(what, prompt);
	            }

	        });
        } catch (JSONException e) {
			// If building the JSON throws, no request is sent and no UI message is posted.
			e.printStackTrace();
		}
        
    }

    /**
     * Requests a validation code, adding the sid query parameter only when a token is stored. For
     * example, a null token gives the bare endpoint with no query string.
     */
    public void getValidateCode(final ValidateInfo validateInfo) {
    	LogUtil.log("getVali code");
    	String sidTemp="";
    	String token=DataManager.getInstance().getToken();
    	if(token!=null)
    	{
    		sidTemp="?sid="+token;
    	}
        HttpUtils.getInstance().sendData(RuntimeInfo.context,
                "https://api.petapp.example/server/user/getcode"+sidTemp,
                new Gson().toJson(validateInfo), new AsyncHttpResponseHandler() {
            // A transport failure here is only logged; unlike the other calls, no UI message is
            // sent.
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                error.printStackTrace();
                LogPrinter.d(TAG, "register failed:" + content);
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);

                int what = 10003;
                String prompt = RuntimeInfo.context.getResources().getString(R.string.network_disconnect);
                if (!StringUtils.isEmpty(s)) {
                    LogPrinter.d(TAG, "registerResult:" + s);
                    Gson validateGson = new Gson();
                    ValidateResultInfo validateResultInfo = validateGson
                            .fromJson(s, ValidateResultInfo.class);
                    // On success the returned validate info is cached, and register() later reads
                    // its token; 10002 means success and 10003 means failure.
                    if (validateResultInfo.getState() == 0) {
                        what = 10002;
                        CachedData.getInstance().setValidateInfo(
                                validateResultInfo.getData());

                    } else {
                        if (validateResultInfo.getErrormsg() != null) {
                            prompt = validateResultInfo.getErrormsg();
                        } else {
                            prompt = RuntimeInfo.context.getResources().getString(R.string.network_data_error);
                        }
                    }

                }
                sendUIMessage(what, prompt);
            }

        });
    }

    /**
     * Must follow a successful getValidateCode(), because the sid token comes from the
     * ValidateInfo cached there; if nothing is cached, getValidateInfo() returns null and the
     * token lookup fails before any request is made.
     */
    public void register(final Account account) {
    	String registerUrl="https://api.petapp.example/server/user/register";
    	// The same validation token is used as the sid and, on success, saved as the session
    	// token.
    	String token=CachedData.getInstance().getValidateInfo().getToken();
    	registerUrl+="?sid=" + token;
        HttpUtils.getInstance().sendData(RuntimeInfo.context,
        		registerUrl,
                new Gson().toJson(account), new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                error.printStackTrace();
                LogPrinter.d(TAG, "register failed:" + content);
                sendUIMessage(10006, content);
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);

                int what = 10006;
                String prompt = RuntimeInfo.context.getResources().getString(R.string.network_disconnect);
                if (!StringUtils.isEmpty(s)) {
                    LogPrinter.d(TAG, "registerResult:" + s);
                    Gson resultGson = new Gson();
                    LoginResultInfos registerResultInfo = resultGson
                            .fromJson(s, LoginResultInfos.class);
                    if (registerResultInfo.getState() == 0) {
                        what = 10005;
                        prompt = RuntimeInfo.context.getResources().getString(R.string.register_succeed);
                        DataManager.getInstance().saveAccount(account);
                        DataManager.getInstance().saveProfile(
                                registerResultInfo.getData());
                        // The token passed to saveToken is the validation token, not a value from
                        // the response; success reports 10005 and failure reports 10006.
                        DataManager.getInstance().saveToken(token);

                    } else {
                        if (registerResultInfo.getErrormsg() != null) {
                            prompt = registerResultInfo.getErrormsg();
                        } else {
                            prompt = RuntimeInfo.context.getResources().getString(R.string.network_data_error);
                        }
                    }

                }
                sendUIMessage(what, prompt);
            }

        });
    }

    /**
     * Fetches a profile by uid. On a state of 0 it saves the profile with saveProfile and reports
     * 10011, otherwise 10012. A transport failure always sends 10012 with the raw content.
     */
    public void loadProfile(final long uid,final boolean isShow) {
        try {

            JSONObject jsonObj = new JSONObject();
            jsonObj.put("uid", uid);
            HttpUtils.getInstance().sendData(RuntimeInfo.context,
                    "http://api.petapp.example/server/user/loadprofile",
                    jsonObj.toString(), new AsyncHttpResponseHandler() {

                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            error.printStackTrace();
                            LogPrinter.d(TAG, "loadProfile failed:" + content);
                            sendUIMessage(
                                    10012,
                                    content);
                        }

                        @Override
                        public void onSuccess(String s) {
                            super.onSuccess(s);

                            int what = 10012;
                            String prompt = RuntimeInfo.context.getResources().getString(R.string.network_disconnect);
                            if (!StringUtils.isEmpty(s)) {
                                LogPrinter.d(TAG, "loadProfileResult:" + s);
                                Gson resultGson = new Gson();
                                LoadProfileResult loadProfileResultInfo = resultGson
                                        .fromJson(s, LoadProfileResult.class);
                                if (loadProfileResultInfo.getState() == 0) {
                                    what = 10011;
                                    prompt = RuntimeInfo.context.getResources().getString(R.string.load_profile_succeed);

                                    DataManager.getInstance().saveProfile(
                                            loadProfileResultInfo.getData());

                                } else {
                                    if (loadProfileResultInfo.getErrormsg() != null) {
                                        prompt = loadProfileResultInfo
                                                .getErrormsg();
                                    } else {
                                        prompt = RuntimeInfo.context.getResources().getString(
                                                R.string.network_data_error);
                                    }
                                }

                            }
                            // isShow gates only the success-path message; the profile is still
                            // saved when it is false.
                            if(isShow)
                            sendUIMessage(what, prompt);
                        }

                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns immediately when either argument is null; otherwise it only builds a local map of
     * multipart fields.
     */
    public void updateImages(String url,Bitmap bitmap)
    {

        if(url==null||bitmap==null)
        {
            return;
        }


        Map<String,Object> map=new HashMap<String, Object>();

        map.put("filename", "file.jpg");
        map.put("Content-Type", "application/octet-stream");
        map.put("name", "files");

    }

    /**
     * Sends the profile as JSON with the stored token. With no token it only logs, so no request
     * is made and no UI message is sent.
     */
    public void updateProfile(Profile profile) {
    	String token = DataManager.getInstance().getToken();
        if (token == null) {
        	LogPrinter.d(TAG, "token is empty!");         
        }
        else
        {
        	HttpUtils.getInstance().sendData(RuntimeInfo.context,
	                "https://api.petapp.example/server/user/update?sid=" + token, new Gson().toJson(profile),
	                        new AsyncHttpResponseHandler() {
	
	            @Override
	            public void onFailure(Throwable error, String content) {
	                super.onFailure(error, content);
	                error.printStackTrace();
	                LogPrinter.d(TAG, "updateProfile failed:" + content);
	                sendUIMessage(10015, content);
	            }
	
	            @Override
	            public void onSuccess(String s) {
	                super.onSuccess(s);
	
	                int what = 10015;
	                String prompt = RuntimeInfo.context.getResources().getString(R.string.network_disconnect);
	                if (!StringUtils.isEmpty(s)) {
	                    LogPrinter.d(TAG, "updateProfileResult:" + s);
	                    Gson resultGson = new Gson();
	                    LoadProfileResult updateProfileResultInfo = resultGson
	                            .fromJson(s, LoadProfileResult.class);
	                    // On success the server's copy of the profile replaces the stored one;
	                    // success reports 10014 and failure reports 10015.
	                    if (updateProfileResultInfo.getState() == 0) {
	                        what = 10014;
	                        prompt = RuntimeInfo.context.getResources().getString(R.string.update_profile_succeed);
	                        DataManager.getInstance().saveProfile(
	                                updateProfileResultInfo.getData());
	                    } else {
	                        if (updateProfileResultInfo.getErrormsg() != null) {
	                            prompt = updateProfileResultInfo.getErrormsg();
	                        } else {
	                            prompt = RuntimeInfo.context.getResources().getString(R.string.network_data_error);
	                        }
	                    }
	
	                }
	                sendUIMessage(what, prompt);
	            }
	
	        });
        }

    }

    /**
     * Builds a 10-item feed request starting at startIndex with a fixed location of latitude "0"
     * and longitude "0", then hands it to feedManager under the given tag.
     */
    public void fetchFeeds(long startIndex,boolean pTest,int type, int tag) {
        FetchFeedsReq req = new FetchFeedsReq();
        req.setStart(startIndex);
        req.setSize(10);
        // A type of 0 leaves the request's type unset, so the request carries no type filter.
        if (type != 0) {
        	req.setType(type);
        }
        LogUtil.log("main action fetch feeds");
        Location loc=new Location();
        loc.setLatitude("0");
        loc.setLongtitude("0");
        if(loc!=null)
        {
            LogPrinter.d(TAG,"latitude:"+loc.getLatitude());
            LogPrinter.d(TAG, "longtitude:" + loc.getLongtitude());
            req.setLocation(loc);
        }
        feedManager.fetchFeeds(req, tag);
    }

    /**
     * Same request shape as above, but the location comes from Utils.getLocation; when that
     * returns null, the request is sent without a location.
     */
    public void fetchFeeds(long startIndex, boolean old, int tag) {
        FetchFeedsReq req = new FetchFeedsReq();
        req.setStart(startIndex);
        req.setSize(10);
        LogUtil.log("main action fetch feeds");
        Location loc=Utils.getLocation(RuntimeInfo.context);
        if(loc!=null)
        {
            LogPrinter.d(TAG,"latitude:"+loc.getLatitude());
            LogPrinter.d(TAG, "longtitude:" + loc.getLongtitude());
            req.setLocation(loc);
        }
        feedManager.fetchFeeds(req, tag);
    }
    
    
    /**
     * Posts a uid, start and size of 5 through MyUtils.postToServer to the "/feed/" path with
     * "user", bypassing feedManager.
     */
    public void fetchFeedsFive(int startIndex,int slefUid,Activity mActivity) {
    	JSONObject jsObj=new JSONObject();
    	try {
    		jsObj.put("uid", slefUid);
    		jsObj.put("start", startIndex);
    		jsObj.put("size", 5);
    	} catch (JSONException e) {
    		e.printStackTrace();
    	}  	
    	// If a put throws, the JSON built so far is still posted, with only the fields added
    	// before the error.
    	MyUtils.postToServer(mActivity, jsObj, null,"/feed/", "user");
    }

    /**
     * Identical to fetchFeedsFive except that the page size is 10.
     */
    public void fetchFeeds(int startIndex,int slefUid,Activity mActivity) {
    	JSONObject jsObj=new JSONObject();
    	try {
    		jsObj.put("uid", slefUid);
    		jsObj.put("start", startIndex);
    		jsObj.put("size", 10);
    	} catch (JSONException e) {
    		e.printStackTrace();
    	}  	
    	MyUtils.postToServer(mActivity, jsObj, null,"/feed/", "user");
    }

    /**
     * Passes the like request straight to feedManager; the ordinal and index arguments are
     * forwarded unchanged for the manager to use.
     */
    public void zan(int fid,int iszan ,int ordinal ,int index) {
        feedManager.zan(fid, iszan, ordinal, index);
    }

    /**
     * Forwards the request to petManager, which exists only after init().
     */
    public void getPetList(FetchPetsReq req)
    {
        petManager.getPetList(req);
    }

    public void savePetInfo(PetInfo petInfo,String localPath)
    {
        petManager.savePetInfo(petInfo,localPath);
    }

    /**
     * Sends an IM through msgManager, which likewise exists only after init().
     */
    public void sendIM(IMBean imBean)
    {
        msgManager.sendMessage(imBean);
    }

    /**
     * Delegates to serviceManager.Appointment(); this and fetchChongxinbuy() need init() to have
     * created the service manager.
     */
    public void appointment()
    {
        serviceManager.Appointment();
    }
    public void fetchChongxinbuy()
    {
        serviceManager.fetchChongxinbuy();
    }

}
