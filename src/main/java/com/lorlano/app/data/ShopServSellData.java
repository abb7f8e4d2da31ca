/*
 * Three-level tree. A ShopServSellData holds a pid, a ptitle, an isCheck int and a list of
 * ShopServSellDataDetail items, and each item holds its own list of ServerSellType variants with
 * prices and flags. All three levels are Serializable. Because the nested classes are inner rather
 * than static, each detail keeps a hidden link to its enclosing object, and each variant keeps one
 * to its enclosing detail. As a result, serializing any inner object also writes every object that
 * encloses it.
 */
package com.lorlano.app.data;

import java.io.Serializable;
import java.util.List;

/**
 * A shop service category; callers build the nested beans with outer.new, so they are inner classes.
 */
public class ShopServSellData implements Serializable {
    private int pid;
    private String ptitle;
    /**
     * isCheck exists both here and on each ServerSellType, stored independently; nothing here
     * keeps this flag consistent with the variants' flags.
     */
    private int isCheck;
    private List<ShopServSellDataDetail> detail;

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getPtitle() {
        return ptitle;
    }

    public void setPtitle(String ptitle) {
        this.ptitle = ptitle;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    public List<ShopServSellDataDetail> getDetail() {
        return detail;
    }

    public void setDetail(List<ShopServSellDataDetail> detail) {
        this.detail = detail;
    }

    /**
     * Each instance keeps its enclosing ShopServSellData reachable, so holding on to one detail
     * also keeps the whole outer object and its list in memory.
     */
    public class ShopServSellDataDetail implements Serializable {
        private int sid;
        private String title;
        /**
         * lowprice is a String that is not computed from the variants' float prices, so it can
         * disagree with the cheapest variant.
         */
        private String lowprice;
        private List<ServerSellType> type;

        public int getSid() {
            return sid;
        }

        public void setSid(int sid) {
            this.sid = sid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLowprice() {
            return lowprice;
        }

        public void setLowprice(String lowprice) {
            this.lowprice = lowprice;
        }

        public List<ServerSellType> getType() {
            return type;
        }

        public void setType(List<ServerSellType> type) {
            this.type = type;
        }

        public class ServerSellType implements Serializable {
            private int id;
            private String typename;
            /**
             * price and memberprice are separate floats, and nothing derives one from the other.
             */
            private float price;
            private float memberprice;
            private int servmodelid;
            private int isCheck;
            /**
             * deleted is stored like any other int. No code here filters entries by its value, so
             * entries with any value stay in the list.
             */
            private int deleted;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTypename() {
                return typename;
            }

            public void setTypename(String typename) {
                this.typename = typename;
            }

            public float getPrice() {
                return price;
            }

            public void setPrice(float price) {
                this.price = price;
            }

            public float getMemberprice() {
                return memberprice;
            }

            public void setMemberprice(float memberprice) {
                this.memberprice = memberprice;
            }

            public int getServmodelid() {
                return servmodelid;
            }

            public void setServmodelid(int servmodelid) {
                this.servmodelid = servmodelid;
            }

            public int getIsCheck() {
                return isCheck;
            }

            public void setIsCheck(int isCheck) {
                this.isCheck = isCheck;
            }

            public int getDeleted() {
                return deleted;
            }

            public void setDeleted(int deleted) {
                this.deleted = deleted;
            }
        }
    }
}
