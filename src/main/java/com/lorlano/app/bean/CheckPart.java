/*
 * Pairs a name with a checked flag that starts false, exposed as property checked through
 * isChecked and setChecked.
 */
package com.lorlano.app.bean;

public class CheckPart {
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
