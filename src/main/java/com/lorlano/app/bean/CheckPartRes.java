/*
 * Same shape as CheckPart: a name plus a checked flag that defaults to false, read by isChecked
 * and written by setChecked.
 */
package com.lorlano.app.bean;

public class CheckPartRes {
    private String checkName;
    private boolean isChecked = false;

    public String getCheckName() {
        return checkName;
    }

    public void setCheckName(String checkName) {
        this.checkName = checkName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
