/*
 * Holds a list of DataBean entries, each with an int no, a title and an intro. The list is stored
 * and returned by reference and reads null until setData is called.
 */
package com.lorlano.app.data;

import java.util.List;

public class PTCWalletMoreData {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * no is a plain int; nothing enforces uniqueness or order across the list.
         */
        private int no;
        private String title;
        private String intro;

        public int getNo() {
            return no;
        }

        public void setNo(int no) {
            this.no = no;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }
    }
}
