/*
 * Static holder of the chat library's shared state. init sets the application context, reopens
 * DBMsg and creates the handler, and every other method relies on that having happened. Pushed
 * results go through sendUIMessage to the handler, and name and avatar lookups read the users
 * table through DBMsg.
 */
package com.avoscloud.chat.contrib.service;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.avoscloud.chat.contrib.db.DBMsg;
import com.avoscloud.chat.contrib.entity.AtUseIMData;
import com.avoscloud.chat.contrib.entity.IMBean;
import com.avoscloud.chat.contrib.entity.User;
import com.avoscloud.chat.contrib.service.receiver.MsgDistrHandle;
import com.lorlano.app.db.DataManager;

import org.xutils.x;

/**
 * Entry point of the chat library: holds the application context, opens the chat store and
 * hands push results to the MsgDistrHandle listeners on the main thread.
 */
public class ChatService {
    /**
     * Public, and set once per application by init; init compares against it to make repeat calls
     * do nothing.
     */
    public static Context ctx;
    /**
     * Created by init, so sendUIMessage needs init to have run first.
     */
    private static MsgDistrHandle msgHandle;

    /**
     * Names and avatars come from the users the chat store knows.
     */
    private static final UserHelper userHelper = new UserHelper() {
        @Override
        public String getDisplayName(String userId) {
            User user = findUser(userId);
            // Falls back to the raw id when the user is unknown or has no nickname, for example
            // "42".
            return user != null && user.getNickname() != null ? user.getNickname() : userId;
        }

        @Override
        public String getDisplayAvatarUrl(String userId) {
            User user = findUser(userId);
            return user != null ? user.getAvatar() : null;
        }
    };

    /**
     * Called by the splash screen and on every push; only the first call for an application does
     * anything. Callers run on the main thread, so the handler delivers on the main looper.
     */
    public static synchronized void init(Context context) {
        Context appCtx = context.getApplicationContext();
        // The same application context means the store is already open, so this check keeps a
        // second call from closing and reopening it.
        if (appCtx == ctx) {
            return;
        }
        ctx = appCtx;
        DBMsg.open(appCtx);
        msgHandle = new MsgDistrHandle();
    }

    /**
     * Queues the message for the listeners; safe to call from any thread. An @-mention is stored
     * first, so the badges count it whether or not a screen listens.
     */
    public static void sendUIMessage(int what, Object obj) {
        if (obj instanceof AtUseIMData) {
            DataManager.getInstance().saveAtMsg((AtUseIMData) obj);
        }
        // obtainMessage takes a pooled Message carrying what and obj, and the handler dispatches
        // it later on its own looper's thread.
        msgHandle.sendMessage(msgHandle.obtainMessage(what, obj));
    }

    public static void saveTextMsg(IMBean imBean) {
        DBMsg.saveMsg(imBean);
    }

    public static UserHelper getUserHelper() {
        return userHelper;
    }

    public static void displayAvatar(String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            // clears an avatar left by a recycled row
            imageView.setImageDrawable(null);
            return;
        }
        x.image().bind(imageView, url);
    }

    private static User findUser(String userId) {
        // userId must be a decimal uid string; null short-circuits to an unknown user.
        return userId == null ? null : DBMsg.getUserById(Integer.parseInt(userId));
    }
}
