package com.lorlano.app.data;

/**
 * An order of a gold product: status 0 applied, 1 shipped, 2 done, 3 closed.
 */
public class ExChangsOrderData {
    private String id;
    private int status;
    private String created;
    private String express;
    private String oddNumber;
    private GoldProductBean goldProduct;

    public String getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getCreated() {
        return created;
    }

    public String getExpress() {
        return express;
    }

    public String getOddNumber() {
        return oddNumber;
    }

    public GoldProductBean getGoldProduct() {
        return goldProduct;
    }

    public static class GoldProductBean {
        private String title;
        private int gold;
        private String imgUrl;

        public String getTitle() {
            return title;
        }

        public int getGold() {
            return gold;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
