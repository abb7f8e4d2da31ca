/*
 * Holds one pet's sale detail: the dog with its category, variety and owner, plus counts, a
 * service contact, vaccine and insect lists, and photos. Every nested type implements Serializable
 * because Java serialization walks the whole object graph when the detail is written into a page
 * argument.
 */
package com.lorlano.app.bean;

import java.io.Serializable;

/**
 * A pet for sale (/dog/petDetail); passed to the pet page's tabs as the argument "petDetail".
 */
public class FetchPetDetail extends BaseResult implements Serializable {
    private DogBean dog;
    private int pid;
    private int count;
    private String customerservice;
    /**
     * These are plain string arrays, left null rather than empty when the response omits them.
     */
    private String[] vaccine;
    private String[] insect;
    private Photo[] pics;

    public DogBean getDog() {
        return dog;
    }

    public int getPid() {
        return pid;
    }

    public int getCount() {
        return count;
    }

    public String getCustomerservice() {
        return customerservice;
    }

    public String[] getVaccine() {
        return vaccine;
    }

    public String[] getInsect() {
        return insect;
    }

    public Photo[] getPics() {
        return pics;
    }

    public static class DogBean implements Serializable {
        private String name;
        private String avatar;
        private int sex;
        private float price;
        private String chip;
        private String birthday;
        private String fatherchip;
        private String montherchip;
        /**
         * Category and variety share CategoryBean, so both are an id with a name and parse from
         * the same JSON shape.
         */
        private CategoryBean petcategory;
        private CategoryBean petvarieties;
        /**
         * User must be serializable as well, or writing the detail into an argument throws
         * NotSerializableException.
         */
        private User user;

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getSex() {
            return sex;
        }

        public float getPrice() {
            return price;
        }

        public String getChip() {
            return chip;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getFatherchip() {
            return fatherchip;
        }

        public String getMontherchip() {
            return montherchip;
        }

        public CategoryBean getPetcategory() {
            return petcategory;
        }

        public CategoryBean getPetvarieties() {
            return petvarieties;
        }

        public User getUser() {
            return user;
        }
    }

    public static class CategoryBean implements Serializable {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
