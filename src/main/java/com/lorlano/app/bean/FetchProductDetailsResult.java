/*
 * Parses one rebate product's detail: prices, stock counts, rebate, images, share data, the
 * selling company and the description sections. The company and the description sections reuse
 * GroupInfoResult's nested classes, so both responses parse those parts through the same types,
 * and any change to those types affects both.
 */
package com.lorlano.app.bean;

import java.util.List;

/**
 * A rebate group-buy product (/rebate/load): its prices, rebates and description.
 */
public class FetchProductDetailsResult extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private int pid;
        private int type;
        private int status;
        private int companyid;
        private String title;
        private String imgindex;
        private List<String> imgurls;
        private float price;
        /**
         * This key is camel-cased, unlike GroupInfoResult's originalprice, so the two responses
         * use different JSON keys for this value and each field must keep its own spelling.
         */
        private float originalPrice;
        private int number;
        private int total;
        /**
         * rebate and retail are separate float amounts, and nothing here computes any relation
         * between them.
         */
        private float rebate;
        private float retail;
        private String shareIntro;
        private String shareqr;
        /**
         * This type comes from GroupInfoResult, so its shape (name, logo and address) is defined
         * there.
         */
        private GroupInfoResult.DataBean.CompanyBean company;
        private OpenShareBean openShare;
        private List<GroupInfoResult.DataBean.ContentsBean> contents;

        public int getId() {
            return id;
        }

        public int getPid() {
            return pid;
        }

        public int getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }

        public int getCompanyid() {
            return companyid;
        }

        public String getTitle() {
            return title;
        }

        public String getImgindex() {
            return imgindex;
        }

        public List<String> getImgurls() {
            return imgurls;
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

        public float getRetail() {
            return retail;
        }

        public String getShareIntro() {
            return shareIntro;
        }

        public String getShareqr() {
            return shareqr;
        }

        public GroupInfoResult.DataBean.CompanyBean getCompany() {
            return company;
        }

        public OpenShareBean getOpenShare() {
            return openShare;
        }

        public List<GroupInfoResult.DataBean.ContentsBean> getContents() {
            return contents;
        }

        /**
         * This class is separate from GroupInfoResult's OpenShareBean because this response's
         * second key is page, not path; reusing that class would leave the value null.
         */
        public static class OpenShareBean {
            private String originalid;
            private String page;

            public String getOriginalid() {
                return originalid;
            }

            public String getPage() {
                return page;
            }
        }
    }
}
