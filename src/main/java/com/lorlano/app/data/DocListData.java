/*
 * Doctor entry that is both a Serializable screen extra and a greenDAO entity. DocListDataDao
 * fills it through the six-argument constructor or through the setters, and MajorsConverter turns
 * the majors array into, and back out of, one JSON text column. The fields are package-private, so
 * code in the same package can read them without getters.
 */
package com.lorlano.app.data;

import com.google.gson.Gson;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.io.Serializable;

/**
 * One doctor of the consult list: ids, picture, experience text, consult fee in gold and the
 * specialities. Travels as the "docData" extra of DocDetailAct; stored through DocListDataDao, where
 * the majors array is one JSON text column.
 */
public class DocListData implements Serializable {

    /**
     * A fixed value keeps serialized copies readable after compatible changes to the fields.
     */
    private static final long serialVersionUID = 1L;

    int doctorid;
    int aid;
    String mainimg;
    String experience;
    /**
     * The fee is an int, so a fractional fee can't be held, and it reads 0 when never set.
     */
    int ifmgold;
    /**
     * A null array and an empty one are stored differently: null becomes SQL NULL, and an empty
     * array becomes the text [].
     */
    String[] majors;

    /**
     * Lets code create an empty entry first and fill it through the setters afterwards.
     */
    public DocListData() {
    }

    /**
     * The argument order matches the column order, which readEntity relies on.
     */
    public DocListData(int doctorid, int aid, String mainimg, String experience, int ifmgold, String[] majors) {
        this.doctorid = doctorid;
        this.aid = aid;
        this.mainimg = mainimg;
        this.experience = experience;
        this.ifmgold = ifmgold;
        this.majors = majors;
    }

    public int getDoctorid() {
        return doctorid;
    }

    public void setDoctorid(int doctorid) {
        this.doctorid = doctorid;
    }

    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public String getMainimg() {
        return mainimg;
    }

    public void setMainimg(String mainimg) {
        this.mainimg = mainimg;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public int getIfmgold() {
        return ifmgold;
    }

    public void setIfmgold(int ifmgold) {
        this.ifmgold = ifmgold;
    }

    public String[] getMajors() {
        return majors;
    }

    public void setMajors(String[] majors) {
        this.majors = majors;
    }

    /**
     * Stores the majors array as JSON text, e.g. ["内科","皮肤科"].
     */
    public static class MajorsConverter implements PropertyConverter<String[], String> {

        @Override
        public String[] convertToEntityProperty(String databaseValue) {
            // Gson builds a new String array from the JSON text, and text that is not a JSON array
            // makes fromJson throw.
            return databaseValue == null ? null : new Gson().fromJson(databaseValue, String[].class);
        }

        @Override
        public String convertToDatabaseValue(String[] entityProperty) {
            // null stays null, so the column is left NULL; otherwise each element becomes a JSON
            // string, e.g. {"a","b"} gives ["a","b"].
            return entityProperty == null ? null : new Gson().toJson(entityProperty);
        }
    }
}
