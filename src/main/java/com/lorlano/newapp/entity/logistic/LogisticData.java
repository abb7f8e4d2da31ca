/*
 * Holds the list of LoginsticInfo tracking entries under the field data; it stays null until set.
 */
package com.lorlano.newapp.entity.logistic;

import java.util.ArrayList;

public class LogisticData {
    private ArrayList<LoginsticInfo> data;

    public ArrayList<LoginsticInfo> getData() {
        return data;
    }

    public void setData(ArrayList<LoginsticInfo> data) {
        this.data = data;
    }
}
