/*
 * Read-only reply with one DataBean of share title, intro, link and logo plus a status flag; each
 * string is null when absent.
 */
package com.lorlano.app.bean.clb;

import com.lorlano.app.bean.BaseResult;

/**
 * The Chonglebao share content; status 1 means the user has it.
 */
public class CLBHBaoData extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A missing status reads as 0, so it never looks like 1; check status before relying on
         * the share fields.
         */
        private int status;
        private String shareTitle;
        private String shareIntro;
        private String shareUrl;
        private String shareLogo;

        public int getStatus() {
            return status;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public String getShareIntro() {
            return shareIntro;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public String getShareLogo() {
            return shareLogo;
        }
    }
}
