/*
 * Extends BaseResult with one NewStateData payload carrying two int ids, feedid and toutiaoid,
 * both 0 until set.
 */
package com.lorlano.app.bean.yelj;

import com.lorlano.app.bean.BaseResult;

public class FetchNewStateResult extends BaseResult {
    NewStateData data;

    public NewStateData getData() {
        return data;
    }

    public void setData(NewStateData data) {
        this.data = data;
    }




        /**
         * Declared non-static, so each instance needs an enclosing FetchNewStateResult, created as
         * outer.new NewStateData(), and keeps a hidden reference to it.
         */
        public class NewStateData {
            int feedid;
            int toutiaoid;

            public int getFeedid() {
                return feedid;
            }

            public void setFeedid(int feedid) {
                this.feedid = feedid;
            }

            public int getToutiaoid() {
                return toutiaoid;
            }

            public void setToutiaoid(int toutiaoid) {
                this.toutiaoid = toutiaoid;
            }
        }
}
