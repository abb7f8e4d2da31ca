/*
 * Lists group-buy items, each with a gpid, title, image string, price, original price and total,
 * all settable with no checks.
 */
package com.lorlano.app.data.special;

import com.lorlano.app.bean.BaseResult;
import java.util.List;

public class SpecialGroupListResult extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int gpid;
        private String title;
        private String imgindex;
        /**
         * price and originalprice are floats, so 19.9f is stored as about 19.8999996; round when
         * formatting and avoid == between prices.
         */
        private float price;
        /**
         * The field is named originalprice here but originalPrice in
         * SpecialNewListResult.GroupBuyProductsBean, so code shared between the two must use each
         * class's own accessor.
         */
        private float originalprice;
        /**
         * total is an int that reads 0 when unset.
         */
        private int total;

        public int getGpid() {
            return gpid;
        }

        public void setGpid(int gpid) {
            this.gpid = gpid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImgindex() {
            return imgindex;
        }

        public void setImgindex(String imgindex) {
            this.imgindex = imgindex;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public float getOriginalprice() {
            return originalprice;
        }

        public void setOriginalprice(float originalprice) {
            this.originalprice = originalprice;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
