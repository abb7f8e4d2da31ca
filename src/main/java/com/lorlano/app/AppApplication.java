/*
 * Application subclass that publishes itself through a static accessor, creates the location
 * service at start-up and caches the conversation list read from the chat store.
 */
package com.lorlano.app;

import android.app.Application;
import android.content.Intent;

import com.avoscloud.chat.contrib.db.DBMsg;
import com.avoscloud.chat.contrib.entity.Conversation;
import com.baidu.location.service.LocationService;
import com.lorlano.app.service.PetService;

import org.xutils.x;

import java.util.List;

/**
 * The application: keeps the instance, the location service and the chat conversation list.
 */
public class AppApplication extends Application {

    /**
     * Set in onCreate; getInstance returns null before the application has been created.
     */
    private static AppApplication instance;

    public LocationService locationService;

    /**
     * Null until setConversationList is first called; each call replaces it with a fresh list.
     */
    private List<Conversation> conversationList;

    public static AppApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        locationService = new LocationService(getApplicationContext());
    }

    public Intent getPetServiceIntent() {
        return new Intent(this, PetService.class);
    }

    /** Reloads the conversations from the chat store. */
    public void setConversationList() {
        conversationList = DBMsg.getConversations();
    }

    public List<Conversation> getConversationList() {
        return conversationList;
    }

    /** The unread chat messages of all conversations. */
    public int getMsgNumNo() {
        // Read from the store on each call; nothing is cached.
        return DBMsg.getUnreadCount();
    }
}
