/*
 * Models a single product detail rather than a list. It holds product-level text, unit, prices,
 * stock, discount and images, plus two nested lists: menus carrying only ids, and models each with
 * their own title, price, market price and stock. None of these beans implement Serializable,
 * unlike the list beans of the sibling files. Putting one through Java serialization would
 * therefore throw NotSerializableException.
 */
package com.lorlano.app.data;

import com.lorlano.app.bean.BaseResult;
import java.util.List;

public class StoreProductDetailsResult extends BaseResult {
    /**
     * Null until setData is called, so callers must check it before reading product fields.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Not Serializable, so it cannot be passed through Java serialization as the list entries of
     * the sibling files can.
     */
    public static class DataBean {
        private String product;
        private String unit;
        /**
         * Product-level price and marketprice are floats with rounding (0.1f is about
         * 0.100000001), and they are separate from each model's own prices.
         */
        private float price;
        private float marketprice;
        /**
         * stocke is its own field. Nothing here sums the models' stock into it or checks that they
         * agree: three models with stock 5 each can sit beside a stocke of 0.
         */
        private int stocke;
        /**
         * Held as an int, so only whole numbers are stored.
         */
        private int discount;
        private String imgsmall;
        /**
         * The getter hands back the stored list reference itself, not a copy, so changes made
         * through it show in this bean; it is null if never set.
         */
        private List<String> imgurls;
        private String detail;
        /**
         * menus and models are null until set, and an empty list and a null list are different
         * states for callers.
         */
        private List<MenusBean> menus;
        private List<ModelsBean> models;

        public String getProduct() {
            return product;
        }

        public void setProduct(String product) {
            this.product = product;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public float getMarketprice() {
            return marketprice;
        }

        public void setMarketprice(float marketprice) {
            this.marketprice = marketprice;
        }

        public int getStocke() {
            return stocke;
        }

        public void setStocke(int stocke) {
            this.stocke = stocke;
        }

        public int getDiscount() {
            return discount;
        }

        public void setDiscount(int discount) {
            this.discount = discount;
        }

        public String getImgsmall() {
            return imgsmall;
        }

        public void setImgsmall(String imgsmall) {
            this.imgsmall = imgsmall;
        }

        public List<String> getImgurls() {
            return imgurls;
        }

        public void setImgurls(List<String> imgurls) {
            this.imgurls = imgurls;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public List<MenusBean> getMenus() {
            return menus;
        }

        public void setMenus(List<MenusBean> menus) {
            this.menus = menus;
        }

        public List<ModelsBean> getModels() {
            return models;
        }

        public void setModels(List<ModelsBean> models) {
            this.models = models;
        }

        /**
         * Carries only an id, so any names for these menus must come from elsewhere.
         */
        public static class MenusBean {
            private int id;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }
        }

        /**
         * Each model's price, marketprice and stock are independent of the product-level fields
         * and of the other models.
         */
        public static class ModelsBean {
            private String title;
            private float price;
            private float marketprice;
            private int stock;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public float getPrice() {
                return price;
            }

            public void setPrice(float price) {
                this.price = price;
            }

            public float getMarketprice() {
                return marketprice;
            }

            public void setMarketprice(float marketprice) {
                this.marketprice = marketprice;
            }

            public int getStock() {
                return stock;
            }

            public void setStock(int stock) {
                this.stock = stock;
            }
        }
    }
}
