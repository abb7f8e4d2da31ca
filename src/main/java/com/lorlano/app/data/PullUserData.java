package com.lorlano.app.data;

import java.io.Serializable;

public class PullUserData implements Serializable {
    /**
     * Member count sent from the server; nothing here checks it against info.
     */
    int count;//下级会员数
    Info info;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    /**
     * Non-static inner class, so an Info is tied to a PullUserData instance; it is
     * Serializable along with its enclosing PullUserData.
     */
    public class Info implements Serializable {
        int uid;
       /**
        * float, so large or summed profit values can pick up rounding error.
        */
       float allProfit;

        public float getAllProfit() {
            return allProfit;
        }

        public void setAllProfit(float allProfit) {
            this.allProfit = allProfit;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }
}
