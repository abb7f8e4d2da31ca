/*
 * Lists raffles as Serializable DataBeans, each with display fields, a list of image URLs and an
 * OpenShareBean of originalid and path. Only switchType has a setter; the other fields are filled
 * reflectively and read through getters.
 */
package com.lorlano.app.data.prize;

import com.lorlano.app.bean.BaseResult;

import java.io.Serializable;
import java.util.List;

/**
 * The shop's raffles; switchType is set by the screen: 0 on shelf, 1 off shelf.
 */
public class CXPrizeListResult extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int id;
        private String title;
        private String shareimg;
        /**
         * imgurls may be null and keeps the order it was received in.
         */
        private List<String> imgurls;
        private int number;
        private String ended;
        /**
         * OpenShareBean also implements Serializable, which default serialization of a DataBean
         * needs whenever openShare is non-null.
         */
        private OpenShareBean openShare;
        /**
         * An unset switchType reads 0, so a bean the screen never touched lands in the on-shelf
         * case.
         */
        private int switchType;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getShareimg() {
            return shareimg;
        }

        public List<String> getImgurls() {
            return imgurls;
        }

        public int getNumber() {
            return number;
        }

        public String getEnded() {
            return ended;
        }

        public OpenShareBean getOpenShare() {
            return openShare;
        }

        public int getSwitchType() {
            return switchType;
        }

        public void setSwitchType(int switchType) {
            this.switchType = switchType;
        }

        public static class OpenShareBean implements Serializable {
            private String originalid;
            private String path;

            public String getOriginalid() {
                return originalid;
            }

            public String getPath() {
                return path;
            }
        }
    }
}
