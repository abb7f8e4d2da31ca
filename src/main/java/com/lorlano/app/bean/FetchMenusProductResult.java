package com.lorlano.app.bean;

import java.util.List;

/**
 * Products or stores of a home menu page; classify tells which of the two the list holds.
 */
public class FetchMenusProductResult extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int classify;
        private List<DataBeanX> dataX;

        public int getClassify() {
            return classify;
        }

        public List<DataBeanX> getDataX() {
            return dataX;
        }

        /**
         * A product (name null) or a store with its rebate products.
         */
        public static class DataBeanX {
            private int id;
            private String name;
            private String logo;
            private String telephone;
            private String address;
            private String distancekm;
            private List<RebatesBean> rebates;
            private String title;
            private String imgindex;
            private float price;
            private float originalPrice;
            private int number;
            private int total;
            private float rebate;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getLogo() {
                return logo;
            }

            public String getTelephone() {
                return telephone;
            }

            public String getAddress() {
                return address;
            }

            public String getDistancekm() {
                return distancekm;
            }

            public List<RebatesBean> getRebates() {
                return rebates;
            }

            public String getTitle() {
                return title;
            }

            public String getImgindex() {
                return imgindex;
            }

            public float getPrice() {
                return price;
            }

            public float getOriginalPrice() {
                return originalPrice;
            }

            public int getNumber() {
                return number;
            }

            public int getTotal() {
                return total;
            }

            public float getRebate() {
                return rebate;
            }

            public static class RebatesBean {
                private int id;
                private String title;
                private float price;
                private float originalPrice;
                private int total;

                public int getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }

                public float getPrice() {
                    return price;
                }

                public float getOriginalPrice() {
                    return originalPrice;
                }

                public int getTotal() {
                    return total;
                }
            }
        }
    }
}
