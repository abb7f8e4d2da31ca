/*
 * Holds one DataBean with two strings, topimg and intro, each with a getter and setter; data is
 * null until set, so check it before reading either.
 */
package com.lorlano.app.data.special;

import com.lorlano.app.bean.BaseResult;

public class SpecialHeadInfoResult extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String topimg;
        private String intro;

        public String getTopimg() {
            return topimg;
        }

        public void setTopimg(String topimg) {
            this.topimg = topimg;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }
    }
}
