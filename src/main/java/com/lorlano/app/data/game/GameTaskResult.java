/*
 * Holds the task list; each entry has an int type, an icon, a title, an intro and an int total.
 * type has no range check here, so a value outside the expected set passes through unchanged, and
 * an absent type reads as 0, the same as a real type 0.
 */
package com.lorlano.app.data.game;

import com.lorlano.app.bean.BaseResult;

import java.util.List;

/**
 * The game tasks; type 0-5 picks the task's action.
 */
public class GameTaskResult extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int type;
        private String icon;
        private String title;
        private String intro;
        private int total;

        public int getType() {
            return type;
        }

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public String getIntro() {
            return intro;
        }

        public int getTotal() {
            return total;
        }
    }
}
