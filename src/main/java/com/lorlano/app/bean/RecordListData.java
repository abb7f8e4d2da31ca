/*
 * Stores one record entry: recordid, typeid and recordtype, the recordtime and created strings, a
 * remark, weight, height and memberprice numbers, and an isFeed value with an optional FeedInfo.
 * It also holds a list of Photo items and several text fields such as blood, normal, testitems,
 * prescriptionitems and prescriptionResult. Times and texts are plain Strings that are never
 * parsed or format-checked here. Every accessor simply reads or writes its own field.
 */
package com.lorlano.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes feed and every element of photos along with this object, so their
 * runtime classes must be serializable or writeObject throws NotSerializableException. With no
 * serialVersionUID declared, any change to the field list also breaks reading older serialized
 * copies.
 */
public class RecordListData implements Serializable {
    private int recordid;
    private int typeid;
    private String recordtype;
    private String recordtime;
    private String created;
    private String remark;
    private float weight;
    private float height;
    private float memberprice;
    /**
     * isFeed and feed are independent fields, and nothing here keeps feed non-null when isFeed is
     * non-zero, so feed needs a null check before use.
     */
    private int isFeed;
    private FeedInfo feed;
    /**
     * getPhotos hands back the stored list itself, not a copy, so adding to it or clearing it
     * changes this record; it is null until setPhotos runs.
     */
    private List<Photo> photos;
    private String blood;
    private String normal;
    private String testitems;
    private String prescriptionitems;
    private String prescriptionResult;

    public int getRecordid() {
        return recordid;
    }

    public void setRecordid(int recordid) {
        this.recordid = recordid;
    }

    public int getTypeid() {
        return typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    public String getRecordtype() {
        return recordtype;
    }

    public void setRecordtype(String recordtype) {
        this.recordtype = recordtype;
    }

    public String getRecordtime() {
        return recordtime;
    }

    public void setRecordtime(String recordtime) {
        this.recordtime = recordtime;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getMemberprice() {
        return memberprice;
    }

    public void setMemberprice(float memberprice) {
        this.memberprice = memberprice;
    }

    public int getIsFeed() {
        return isFeed;
    }

    public void setIsFeed(int isFeed) {
        this.isFeed = isFeed;
    }

    public FeedInfo getFeed() {
        return feed;
    }

    public void setFeed(FeedInfo feed) {
        this.feed = feed;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }

    public String getBlood() {
        return blood;
    }

    public void setBlood(String blood) {
        this.blood = blood;
    }

    public String getNormal() {
        return normal;
    }

    public void setNormal(String normal) {
        this.normal = normal;
    }

    public String getTestitems() {
        return testitems;
    }

    public void setTestitems(String testitems) {
        this.testitems = testitems;
    }

    public String getPrescriptionitems() {
        return prescriptionitems;
    }

    public void setPrescriptionitems(String prescriptionitems) {
        this.prescriptionitems = prescriptionitems;
    }

    public String getPrescriptionResult() {
        return prescriptionResult;
    }

    public void setPrescriptionResult(String prescriptionResult) {
        this.prescriptionResult = prescriptionResult;
    }
}
