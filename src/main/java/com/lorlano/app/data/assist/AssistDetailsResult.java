/*
 * Models the detail of one raffle: title, images, counts, a status, a joined flag as an int, an
 * end string, and nested sponsor, share target, own record and prize list. Every field is private
 * and has only a getter, so nothing in these classes assigns them. Values can arrive only by
 * reflective filling, and an instance built with new keeps every default (null, 0).
 */
package com.lorlano.app.data.assist;

import com.lorlano.app.bean.BaseResult;

import java.util.List;

/**
 * A raffle: its prizes and pictures, the sponsor, and the user's own record (level -1 did not win).
 */
public class AssistDetailsResult extends BaseResult {
    /**
     * Null when the reply carried no data, so read it only after a null check.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String shareimg;
        private List<String> imgurls;
        /**
         * number and total are independent ints; nothing here keeps number at or below total.
         */
        private int number;
        private int total;
        private int status;
        /**
         * An int rather than a boolean, so callers compare it to specific values.
         */
        private int joined;
        /**
         * Unparsed String.
         */
        private String ended;
        private CompanyBean company;
        private OpenShareBean openShare;
        /**
         * May be null, so check it before reading its level, mobile or share image.
         */
        private RecordBean record;
        private List<PrizesBean> prizes;

        public String getTitle() {
            return title;
        }

        public String getShareimg() {
            return shareimg;
        }

        public List<String> getImgurls() {
            return imgurls;
        }

        public int getNumber() {
            return number;
        }

        public int getTotal() {
            return total;
        }

        public int getStatus() {
            return status;
        }

        public int getJoined() {
            return joined;
        }

        public String getEnded() {
            return ended;
        }

        public CompanyBean getCompany() {
            return company;
        }

        public OpenShareBean getOpenShare() {
            return openShare;
        }

        public RecordBean getRecord() {
            return record;
        }

        public List<PrizesBean> getPrizes() {
            return prizes;
        }

        public static class CompanyBean {
            private String name;
            private String logo;

            public String getName() {
                return name;
            }

            public String getLogo() {
                return logo;
            }
        }

        /**
         * A type of its own, distinct from the same-named nested classes in StoreBargainListResult
         * and BargainListData. Despite matching fields, their instances cannot be assigned to each
         * other.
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
         * raffleid is kept separately and is not checked against the raffle this reply describes.
         */
        public static class RecordBean {
            private int raffleid;
            private int level;
            private String mobile;
            private String shareimg;

            public int getRaffleid() {
                return raffleid;
            }

            public int getLevel() {
                return level;
            }

            public String getMobile() {
                return mobile;
            }

            public String getShareimg() {
                return shareimg;
            }
        }

        /**
         * Each prize has a title and an int number that defaults to 0 when absent.
         */
        public static class PrizesBean {
            private String title;
            private int number;

            public String getTitle() {
                return title;
            }

            public int getNumber() {
                return number;
            }
        }
    }
}
