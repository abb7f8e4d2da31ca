/*
 * Parses one group-buy offer: its prices and counts, images, company, share data, times, model
 * names and three content trees. The detail tree and the give-away tree share one item shape, and
 * FetchProductDetailsResult also reuses the company and description classes, so the nested classes
 * here define parsing for more than one response. Every field is filled from JSON by name and
 * exposed through getters only.
 */
package com.lorlano.app.bean;

import java.util.List;

/**
 * A group-buy offer with its group and give-away contents and its share content.
 */
public class GroupInfoResult extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The offer id is keyed gpid, unlike the plain id used in the other beans.
         */
        private int gpid;
        private int type;
        private int companyid;
        private String title;
        private String intro;
        private String imgindex;
        private List<String> imgurls;
        private String showimg;
        private String detailurl;
        private float price;
        /**
         * The key originalprice is all lower case in this response, and the field name must keep
         * that spelling to parse.
         */
        private float originalprice;
        /**
         * number, total and joined are independent ints with no derived value stored; a caller
         * that needs the difference between, say, total 10 and joined 7 must compute the 3 itself.
         */
        private int number;
        private int total;
        private int joined;
        private String shareIntro;
        private String shareqr;
        private String shareurl;
        /**
         * Both times are strings, so a remaining time can only be found by parsing currenttime and
         * endtime in the same format and subtracting; because both come from the response, the
         * result does not depend on the device clock.
         */
        private String currenttime;
        private String endtime;
        /**
         * Each model is a plain string here, with no price or id.
         */
        private List<String> models;
        private CompanyBean company;
        private OpenShareBean openShare;
        private DetailContentBean detailContent;
        private GiveContentBean giveContent;
        private List<ContentsBean> contents;

        public int getGpid() {
            return gpid;
        }

        public int getType() {
            return type;
        }

        public int getCompanyid() {
            return companyid;
        }

        public String getTitle() {
            return title;
        }

        public String getIntro() {
            return intro;
        }

        public String getImgindex() {
            return imgindex;
        }

        public List<String> getImgurls() {
            return imgurls;
        }

        public String getShowimg() {
            return showimg;
        }

        public String getDetailurl() {
            return detailurl;
        }

        public float getPrice() {
            return price;
        }

        public float getOriginalprice() {
            return originalprice;
        }

        public int getNumber() {
            return number;
        }

        public int getTotal() {
            return total;
        }

        public int getJoined() {
            return joined;
        }

        public String getShareIntro() {
            return shareIntro;
        }

        public String getShareqr() {
            return shareqr;
        }

        public String getShareurl() {
            return shareurl;
        }

        public String getCurrenttime() {
            return currenttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public List<String> getModels() {
            return models;
        }

        public CompanyBean getCompany() {
            return company;
        }

        public OpenShareBean getOpenShare() {
            return openShare;
        }

        public DetailContentBean getDetailContent() {
            return detailContent;
        }

        public GiveContentBean getGiveContent() {
            return giveContent;
        }

        public List<ContentsBean> getContents() {
            return contents;
        }

        /**
         * FetchProductDetailsResult shares this class, so adding or renaming a field changes how
         * both responses parse.
         */
        public static class CompanyBean {
            private String name;
            private String logo;
            private String address;

            public String getName() {
                return name;
            }

            public String getLogo() {
                return logo;
            }

            public String getAddress() {
                return address;
            }
        }

        /**
         * Its second key is path; FetchProductDetailsResult keeps its own class for its page key.
         */
        public static class OpenShareBean {
            private String originalid;
            private String path;

            public String getOriginalid() {
                return originalid;
            }

            public String getPath() {
                return path;
            }
        }

        /**
         * The group's contents: sections of items with their count and price.
         */
        public static class DetailContentBean {
            private String title;
            /**
             * This is a single price stored for the whole tree, and nothing here sums the items,
             * so items of 2 × 10.0 and 1 × 5.0 are never checked against a price of 25.0.
             */
            private float price;
            private List<ChildrenDetailBean> children;

            public String getTitle() {
                return title;
            }

            public float getPrice() {
                return price;
            }

            public List<ChildrenDetailBean> getChildren() {
                return children;
            }

            /**
             * This is the second level of the tree: a titled section that holds the actual items.
             */
            public static class ChildrenDetailBean {
                private String title;
                private List<ItemBean> children;

                public String getTitle() {
                    return title;
                }

                public List<ItemBean> getChildren() {
                    return children;
                }

                /**
                 * This is the leaf of the tree, and the give-away tree uses it too; moving or
                 * renaming it also means updating the type paths in GiveContentBean.
                 */
                public static class ItemBean {
                    private String title;
                    private int number;
                    /**
                     * This is the unit price as sent; a line total is number times price, for
                     * example 3 × 4.5 = 13.5, and the caller must compute it.
                     */
                    private float price;

                    public String getTitle() {
                        return title;
                    }

                    public int getNumber() {
                        return number;
                    }

                    public float getPrice() {
                        return price;
                    }
                }
            }
        }

        /**
         * The give-away contents, in the same shape as the group's contents.
         */
        public static class GiveContentBean {
            private String title;
            private float price;
            private List<ChildrenGiveBean> children;

            public String getTitle() {
                return title;
            }

            public float getPrice() {
                return price;
            }

            public List<ChildrenGiveBean> getChildren() {
                return children;
            }

            /**
             * This mirrors ChildrenDetailBean as a class of its own, while its items reuse
             * ItemBean.
             */
            public static class ChildrenGiveBean {
                private String title;
                private List<DetailContentBean.ChildrenDetailBean.ItemBean> children;

                public String getTitle() {
                    return title;
                }

                public List<DetailContentBean.ChildrenDetailBean.ItemBean> getChildren() {
                    return children;
                }
            }
        }

        /**
         * A section of the product's description: titled items with a picture and text.
         */
        public static class ContentsBean {
            /**
             * FetchProductDetailsResult's contents list reuses this class, so the description
             * sections of both responses parse through it.
             */
            private String title;
            private List<ChildrenBean> children;

            public String getTitle() {
                return title;
            }

            public List<ChildrenBean> getChildren() {
                return children;
            }

            /**
             * This is one entry of a section; any of title, intro and imgurl stays null if its key
             * is absent.
             */
            public static class ChildrenBean {
                private String title;
                private String intro;
                private String imgurl;

                public String getTitle() {
                    return title;
                }

                public String getIntro() {
                    return intro;
                }

                public String getImgurl() {
                    return imgurl;
                }
            }
        }
    }
}
