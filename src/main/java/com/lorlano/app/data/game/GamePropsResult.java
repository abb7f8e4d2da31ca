/*
 * Holds a list of props, each with an icon address, a title, an int count and an intro text; a
 * count of 0 is also what an absent value reads as.
 */
package com.lorlano.app.data.game;

import com.lorlano.app.bean.BaseResult;

import java.util.List;

/**
 * The props the player holds.
 */
public class GamePropsResult extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String icon;
        private String title;
        private int total;
        private String intro;

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public int getTotal() {
            return total;
        }

        public String getIntro() {
            return intro;
        }
    }
}
