/*
 * A plain credential holder with no logic; each private field maps one to one onto a value of the
 * login payload and is reached only through its accessors.
 */
package com.lorlano.app.bean;

/**
 * Login credentials and client info; sent as JSON to /user/login and kept as JSON by DataManager.
 */
public class Account {
    private String username;
    private String password;
    private String platform;
    private String version;
    /**
     * systemversion has a setter but no getter, so it is only ever written before the object is
     * serialized.
     */
    private String systemversion;
    private String clientid;
    /**
     * msgNotify is an int that stays 0 until it is set.
     */
    private int msgNotify;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setSystemversion(String systemversion) {
        this.systemversion = systemversion;
    }

    public String getClientid() {
        return clientid;
    }

    public void setClientid(String clientid) {
        this.clientid = clientid;
    }

    public int getMsgNotify() {
        return msgNotify;
    }

    public void setMsgNotify(int msgNotify) {
        this.msgNotify = msgNotify;
    }
}
