package com.lorlano.app.bean;

public class StoreOrderDetailsResult extends BaseResult {

    public static class DataBean {

        public static class BuyInforsBean {
        }

        public static class GroupsBean {

            public static class BuyerBean {
            }
        }
    }
}
