/*
 * Holds one DataBean of counters, an id, an index and four totals stored as strings, with a setter
 * on every field and no checks.
 */
package com.lorlano.app.data.game;

/**
 * Like NewPetInfo, it neither extends BaseResult nor implements Serializable, and data is null
 * until set.
 */
public class PetUserInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;
        /**
         * index is a plain int that reads 0 when unset.
         */
        private int index;
        private String foodTotalStr;
        private String tinTotalStr;
        private String nutritionTotalStr;
        /**
         * totalStr is stored on its own; nothing here computes it from the food, tin and nutrition
         * totals, so the four can disagree.
         */
        private String totalStr;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getFoodTotalStr() {
            return foodTotalStr;
        }

        public void setFoodTotalStr(String foodTotalStr) {
            this.foodTotalStr = foodTotalStr;
        }

        public String getTinTotalStr() {
            return tinTotalStr;
        }

        public void setTinTotalStr(String tinTotalStr) {
            this.tinTotalStr = tinTotalStr;
        }

        public String getNutritionTotalStr() {
            return nutritionTotalStr;
        }

        public void setNutritionTotalStr(String nutritionTotalStr) {
            this.nutritionTotalStr = nutritionTotalStr;
        }

        public String getTotalStr() {
            return totalStr;
        }

        public void setTotalStr(String totalStr) {
            this.totalStr = totalStr;
        }
    }
}
