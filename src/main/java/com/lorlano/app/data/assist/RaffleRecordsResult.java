/*
 * Models a list of the user's raffle records, each with a raffle id, title, share image, end time
 * and level. Both levels are mutable beans with setters, and unlike several sibling classes they
 * are not Serializable. Getters return what the setters stored.
 */
package com.lorlano.app.data.assist;

import com.lorlano.app.bean.BaseResult;
import java.util.List;

public class RaffleRecordsResult extends BaseResult {
    /**
     * Null until setData is called.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * raffleid identifies the raffle by int and defaults to 0 when unset.
         */
        private int raffleid;
        private String title;
        private String shareimg;
        /**
         * Kept as an unparsed String.
         */
        private String endtime;
        /**
         * Defaults to 0 when never set, so an unset level cannot be told from a stored 0.
         */
        private int level;

        public int getRaffleid() {
            return raffleid;
        }

        public void setRaffleid(int raffleid) {
            this.raffleid = raffleid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getShareimg() {
            return shareimg;
        }

        public void setShareimg(String shareimg) {
            this.shareimg = shareimg;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }
    }
}
