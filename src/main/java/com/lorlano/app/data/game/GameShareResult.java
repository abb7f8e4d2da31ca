/*
 * Holds one share object with a title, a share picture, an originalid and a page string, kept flat
 * rather than in a nested share type like CouponUIResult's; any field may be null when absent.
 */
package com.lorlano.app.data.game;

import com.lorlano.app.bean.BaseResult;

/**
 * The game's share content (a WeChat mini-program page).
 */
public class GameShareResult extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String shareimg;
        private String originalid;
        private String page;

        public String getTitle() {
            return title;
        }

        public String getShareimg() {
            return shareimg;
        }

        public String getOriginalid() {
            return originalid;
        }

        public String getPage() {
            return page;
        }
    }
}
