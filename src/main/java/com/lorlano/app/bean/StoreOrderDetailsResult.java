/*
 * Describes one order in full through a DataBean. It holds a buyid, a state number, time strings,
 * paytype and the paycount, freight and chonglebao amounts, shipping fields and three nested
 * parts. AddressBean holds a name, telephone and address. BuyInforsBean entries hold a product
 * with price, number and share text. GroupsBean entries each carry a buyid, a buytime and a
 * BuyerBean. Every nested object and list is null until set, so code walking from getData() down
 * to a buyer must check each step.
 */
package com.lorlano.app.bean;

import java.util.List;

/**
 * Extends BaseResult, so members declared there come along with data; only data is declared in
 * this class.
 */
public class StoreOrderDetailsResult extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String buyid;
        /**
         * state is a bare int; this class attaches no names to its values, so their meanings must
         * come from the code that reads it.
         */
        private int state;
        private String buytime;
        /**
         * paytype is a String while state and shiptype are ints, so comparisons on paytype must
         * use equals rather than ==.
         */
        private String paytype;
        /**
         * paycount, freight and chonglebao are three separate floats. Nothing here derives
         * paycount from the others or from the BuyInforsBean prices, so a sum worked out from them
         * can differ from paycount.
         */
        private float paycount;
        private float freight;
        private float chonglebao;
        /**
         * shiptype, express and oddNumbers are stored independently; express and oddNumbers may be
         * null whatever shiptype holds.
         */
        private int shiptype;
        private String express;
        private String oddNumbers;
        private String message;
        private String remarks;
        /**
         * currenttime and endtime are unparsed strings, so any countdown from one to the other
         * needs the caller to parse both, and nothing here checks their format.
         */
        private String currenttime;
        private String endtime;
        private int creatUser;
        /**
         * totalNumber and leftNumber are kept as given. Nothing ties leftNumber to totalNumber or
         * to the size of groups, so leftNumber may exceed totalNumber or go negative.
         */
        private int totalNumber;
        private int leftNumber;
        /**
         * address, buyInfors and groups are returned as stored, with no copying, so changes made
         * through a getter's result alter this order.
         */
        private AddressBean address;
        /**
         * buyInfors may be null or empty, and no count here has to match its size.
         */
        private List<BuyInforsBean> buyInfors;
        private List<GroupsBean> groups;

        public String getBuyid() {
            return buyid;
        }

        public void setBuyid(String buyid) {
            this.buyid = buyid;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getBuytime() {
            return buytime;
        }

        public void setBuytime(String buytime) {
            this.buytime = buytime;
        }

        public String getPaytype() {
            return paytype;
        }

        public void setPaytype(String paytype) {
            this.paytype = paytype;
        }

        public float getPaycount() {
            return paycount;
        }

        public void setPaycount(float paycount) {
            this.paycount = paycount;
        }

        public float getFreight() {
            return freight;
        }

        public void setFreight(float freight) {
            this.freight = freight;
        }

        public float getChonglebao() {
            return chonglebao;
        }

        public void setChonglebao(float chonglebao) {
            this.chonglebao = chonglebao;
        }

        public int getShiptype() {
            return shiptype;
        }

        public void setShiptype(int shiptype) {
            this.shiptype = shiptype;
        }

        public String getExpress() {
            return express;
        }

        public void setExpress(String express) {
            this.express = express;
        }

        public String getOddNumbers() {
            return oddNumbers;
        }

        public void setOddNumbers(String oddNumbers) {
            this.oddNumbers = oddNumbers;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getCurrenttime() {
            return currenttime;
        }

        public void setCurrenttime(String currenttime) {
            this.currenttime = currenttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public int getCreatUser() {
            return creatUser;
        }

        public void setCreatUser(int creatUser) {
            this.creatUser = creatUser;
        }

        public int getTotalNumber() {
            return totalNumber;
        }

        public void setTotalNumber(int totalNumber) {
            this.totalNumber = totalNumber;
        }

        public int getLeftNumber() {
            return leftNumber;
        }

        public void setLeftNumber(int leftNumber) {
            this.leftNumber = leftNumber;
        }

        public AddressBean getAddress() {
            return address;
        }

        public void setAddress(AddressBean address) {
            this.address = address;
        }

        public List<BuyInforsBean> getBuyInfors() {
            return buyInfors;
        }

        public void setBuyInfors(List<BuyInforsBean> buyInfors) {
            this.buyInfors = buyInfors;
        }

        public List<GroupsBean> getGroups() {
            return groups;
        }

        public void setGroups(List<GroupsBean> groups) {
            this.groups = groups;
        }

        /**
         * All three values are plain strings with no format checks; a null address on DataBean
         * means no AddressBean was set.
         */
        public static class AddressBean {
            private String name;
            private String telephone;
            private String address;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getTelephone() {
                return telephone;
            }

            public void setTelephone(String telephone) {
                this.telephone = telephone;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }
        }

        public static class BuyInforsBean {
            private int productid;
            private String product;
            private String imgsmall;
            /**
             * price and number are kept apart, and no line total is stored. For example, price
             * 12.5 and number 2 give 25.0 only when a caller multiplies them.
             */
            private float price;
            private int number;
            /**
             * shareIntro and shareurl are plain text; no URL form is checked here.
             */
            private String shareIntro;
            private String shareurl;

            public int getProductid() {
                return productid;
            }

            public void setProductid(int productid) {
                this.productid = productid;
            }

            public String getProduct() {
                return product;
            }

            public void setProduct(String product) {
                this.product = product;
            }

            public String getImgsmall() {
                return imgsmall;
            }

            public void setImgsmall(String imgsmall) {
                this.imgsmall = imgsmall;
            }

            public float getPrice() {
                return price;
            }

            public void setPrice(float price) {
                this.price = price;
            }

            public int getNumber() {
                return number;
            }

            public void setNumber(int number) {
                this.number = number;
            }

            public String getShareIntro() {
                return shareIntro;
            }

            public void setShareIntro(String shareIntro) {
                this.shareIntro = shareIntro;
            }

            public String getShareurl() {
                return shareurl;
            }

            public void setShareurl(String shareurl) {
                this.shareurl = shareurl;
            }
        }

        /**
         * Each entry has its own buyid and buytime, which need not match the outer DataBean's; its
         * buyer is null until setBuyer runs.
         */
        public static class GroupsBean {
            private String buyid;
            private String buytime;
            private BuyerBean buyer;

            public String getBuyid() {
                return buyid;
            }

            public void setBuyid(String buyid) {
                this.buyid = buyid;
            }

            public String getBuytime() {
                return buytime;
            }

            public void setBuytime(String buytime) {
                this.buytime = buytime;
            }

            public BuyerBean getBuyer() {
                return buyer;
            }

            public void setBuyer(BuyerBean buyer) {
                this.buyer = buyer;
            }

            /**
             * BuyerBean has uid, nickname, avatar, role and memlv with the same names and types as
             * in User, but it is a separate class and neither extends nor converts to User.
             */
            public static class BuyerBean {
                private int uid;
                private String nickname;
                private String avatar;
                /**
                 * role and memlv are bare ints; nothing here maps them to names or limits their
                 * range.
                 */
                private int role;
                private int memlv;

                public int getUid() {
                    return uid;
                }

                public void setUid(int uid) {
                    this.uid = uid;
                }

                public String getNickname() {
                    return nickname;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                public String getAvatar() {
                    return avatar;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }

                public int getRole() {
                    return role;
                }

                public void setRole(int role) {
                    this.role = role;
                }

                public int getMemlv() {
                    return memlv;
                }

                public void setMemlv(int memlv) {
                    this.memlv = memlv;
                }
            }
        }
    }
}
