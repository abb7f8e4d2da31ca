/*
 * Holds a user's profile: identity and contact details, city fields, images, role and membership
 * codes, relationship and application states, profit, plus nested company details, counters and
 * balances. Most fields have setters, so a stored profile can be edited locally, but uid, role,
 * memlv, ismember, friendship and profit are read-only. All nested types are Serializable, so the
 * whole profile serializes as one graph.
 */
package com.lorlano.app.bean;

import java.io.Serializable;

/**
 * The logged-in (or viewed) user's profile; kept as JSON by DataManager and passed as an extra.
 */
public class Profile implements Serializable {
    /**
     * uid is a long here, so passing it where an int is expected needs a narrowing cast, which
     * truncates values above 2147483647.
     */
    private long uid;
    private String avatar;
    private String nickname;
    private int sex;
    private String mobile;
    /**
     * city, cityName and cityNameShow are three separate strings, each with its own setter, so
     * setting one does not update the others.
     */
    private String city;
    private String address;
    private String cityName;
    private String cityNameShow;
    private String topicPic;
    private String headPic;
    private int role;
    private int memlv;
    private int ismember;
    private int checked;
    private int friendship;
    private int applystate;
    private float profit;
    private Company company;
    private Count count;
    private Level level;

    public long getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityNameShow() {
        return cityNameShow;
    }

    public void setCityNameShow(String cityNameShow) {
        this.cityNameShow = cityNameShow;
    }

    public String getTopicPic() {
        return topicPic;
    }

    public void setTopicPic(String topicPic) {
        this.topicPic = topicPic;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public int getRole() {
        return role;
    }

    public int getMemlv() {
        return memlv;
    }

    public int getIsmember() {
        return ismember;
    }

    public int getChecked() {
        return checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    public int getFriendship() {
        return friendship;
    }

    public int getApplystate() {
        return applystate;
    }

    public void setApplystate(int applystate) {
        this.applystate = applystate;
    }

    public float getProfit() {
        return profit;
    }

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public Count getCount() {
        return count;
    }

    public void setCount(Count count) {
        this.count = count;
    }

    public Level getLevel() {
        return level;
    }

    /**
     * Shop/hospital details of a company account.
     */
    public static class Company implements Serializable {
        /**
         * These are public fields with no accessors, read and written directly; the coordinates
         * are strings spelt longtitude, matching Location.
         */
        public String name;
        public String address;
        public String telephone;
        public String opentime;
        public String introduction;
        public String longtitude;
        public String latitude;
        /**
         * commnum is an int while commvalue is a string, so commvalue must be parsed before any
         * arithmetic.
         */
        public int commnum;
        public String commvalue;
    }

    /**
     * Counters shown on the personal page; an inner class, created as profile.new Count().
     */
    public class Count implements Serializable {
        /**
         * Because Count is a non-static inner class, each instance holds a hidden reference to its
         * Profile, and Java serialization of a Count also writes that Profile.
         */
        public int picCount;
        public int friendCount;
        public int fansCount;
        public int zanCount;
        public int feedCount;
        public int petCount;
    }

    /**
     * Gold and voucher balances, as strings.
     */
    public static class Level implements Serializable {
        /**
         * Balances are strings, so a value such as "12" must be null-checked and then parsed, for
         * example with Integer.parseInt, before any comparison.
         */
        private String goldCount;
        private String voucherCount;

        public String getGoldCount() {
            return goldCount;
        }

        public String getVoucherCount() {
            return voucherCount;
        }
    }
}
