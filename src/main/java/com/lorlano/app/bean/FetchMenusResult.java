/*
 * Models a two-level menu tree parsed from JSON: the response holds menus, each menu holds its
 * pages, and both levels carry an int id and a title.
 */
package com.lorlano.app.bean;

import java.util.List;

/**
 * The home menus, each with its pages.
 */
public class FetchMenusResult extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String title;
        /**
         * This is null when the JSON lacks the key, so code that iterates the pages needs a null
         * check first.
         */
        private List<PagesBean> pages;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        /**
         * This is the only setter here, so a menu's title is the one value that can be replaced
         * after parsing.
         */
        public void setTitle(String title) {
            this.title = title;
        }

        public List<PagesBean> getPages() {
            return pages;
        }

        public static class PagesBean {
            private int id;
            private String title;
            private String icon;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getIcon() {
                return icon;
            }
        }
    }
}
