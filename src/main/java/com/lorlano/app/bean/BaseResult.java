/*
 * Holds the fields shared by every reply type that extends it, so status checks can be written
 * once against BaseResult whatever the payload is.
 */
package com.lorlano.app.bean;

/**
 * Common head of every server reply: state 0 means success; errorcode "1008" means the session expired.
 */
public class BaseResult {
    private int state;
    private String errormsg;
    /**
     * errorcode is a string, so compare it with equals rather than as a number.
     */
    private String errorcode;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public void setErrormsg(String errormsg) {
        this.errormsg = errormsg;
    }

    public String getErrorcode() {
        return errorcode;
    }

    public void setErrorcode(String errorcode) {
        this.errorcode = errorcode;
    }
}
