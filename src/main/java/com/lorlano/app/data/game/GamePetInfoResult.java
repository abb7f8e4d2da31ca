/*
 * Holds the game home reply: DataBean nests the dog's name, avatar and sex, the defence prop
 * count, food totals as display strings, an int index and a list of feed tiles. The tiles use the
 * same FeedsBean type that ChargeFoodsResult returns, so the same rendering code can read both
 * replies. Only getters exist, so nothing here edits a tile.
 */
package com.lorlano.app.data.game;

import com.lorlano.app.bean.BaseResult;

import java.util.List;

/**
 * Reply of the game home: the dog, its food totals, ranking and its three feed tiles.
 */
public class GamePetInfoResult extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private DogBean dog;
        private DefendPropBean defendProp;
        /**
         * The totals arrive as ready-made strings, so they are shown as given; they would need
         * parsing before any arithmetic.
         */
        private String foodTotalStr;
        private String tinTotalStr;
        private String nutritionTotalStr;
        private int index;
        private String totalStr;
        /**
         * feeds can be null, or shorter than expected when the reply lacks tiles, so index into it
         * only after checking its size.
         */
        private List<FeedsBean> feeds;

        public DogBean getDog() {
            return dog;
        }

        public DefendPropBean getDefendProp() {
            return defendProp;
        }

        public String getFoodTotalStr() {
            return foodTotalStr;
        }

        public String getTinTotalStr() {
            return tinTotalStr;
        }

        public String getNutritionTotalStr() {
            return nutritionTotalStr;
        }

        public int getIndex() {
            return index;
        }

        public String getTotalStr() {
            return totalStr;
        }

        public List<FeedsBean> getFeeds() {
            return feeds;
        }

        public static class DogBean {
            private String name;
            private String avatar;
            private int sex;

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getSex() {
                return sex;
            }
        }

        /**
         * The defence prop the pet holds; total is how many.
         */
        public static class DefendPropBean {
            private int total;

            public int getTotal() {
                return total;
            }
        }

        /**
         * One feed tile: type 0 grain, 1 health food, 2 tin; stealed 1 means it can be collected.
         */
        public static class FeedsBean {
            private String id;
            private int dogid;
            private int type;
            private int total;
            /**
             * remain and total are ints, so any fraction of one over the other needs float math,
             * e.g. 2 / 5 is 0 but 2f / 5 is 0.4.
             */
            private int remain;
            private String ended;
            private int stealed;

            public String getId() {
                return id;
            }

            public int getDogid() {
                return dogid;
            }

            public int getType() {
                return type;
            }

            public int getTotal() {
                return total;
            }

            public int getRemain() {
                return remain;
            }

            public String getEnded() {
                return ended;
            }

            public int getStealed() {
                return stealed;
            }
        }
    }
}
