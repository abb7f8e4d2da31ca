/*
 * Serializable record for one order row in an analysis listing, holding buyer details, amounts,
 * ids and int state codes behind plain getters and setters that do no checks or conversions.
 * CXAnalyzeOrderListResult carries these rows in its data list.
 */
package com.lorlano.app.bean.analyze;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape, and adding,
 * removing or retyping a field makes copies serialized earlier unreadable.
 */
public class CXAnalyzeOrderListData implements Serializable {
    private String buyid;//订单编号
    /**
     * Kept apart from state below; the two int codes are written independently and nothing here
     * ties one to the other.
     */
    private int gbuystate;
    private String buytime;//下单时间
    /**
     * Amounts are float, about seven significant digits: 16777217 stored here reads back as
     * 16777216, and 0.1 is held only approximately.
     */
    private float paycount;//总额
    /**
     * Set independently of tuikeprofit; nothing in this class derives one from the other or from
     * paycount.
     */
    private float tuikerate;
    private float tuikeprofit;
    private String name;//购买人
    private String telephone;//购买人电话
    private int uid;//下单人id
    /**
     * Held as a String rather than a flag, so callers compare text, and it stays null when never
     * set.
     */
    private String finished;

    private int shiptype;
    private int companyid;
    private int grid;//活动id
    private int gpid;//购买的商品id
    private int state;//状态

    private int fromuid;//赠送者id

    public String getBuyid() {
        return buyid;
    }

    public void setBuyid(String buyid) {
        this.buyid = buyid;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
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

    public float getPaycount() {
        return paycount;
    }

    public void setPaycount(float paycount) {
        this.paycount = paycount;
    }

    public int getShiptype() {
        return shiptype;
    }

    public void setShiptype(int shiptype) {
        this.shiptype = shiptype;
    }

    public int getGrid() {
        return grid;
    }

    public void setGrid(int grid) {
        this.grid = grid;
    }

    public int getGpid() {
        return gpid;
    }

    public void setGpid(int gpid) {
        this.gpid = gpid;
    }

    public int getGbuystate() {
        return gbuystate;
    }

    public void setGbuystate(int gbuystate) {
        this.gbuystate = gbuystate;
    }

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

    public int getFromuid() {
        return fromuid;
    }

    public void setFromuid(int fromuid) {
        this.fromuid = fromuid;
    }

    public String getFinished() {
        return finished;
    }

    public void setFinished(String finished) {
        this.finished = finished;
    }

    public int getCompanyid() {
        return companyid;
    }

    public void setCompanyid(int companyid) {
        this.companyid = companyid;
    }

    public float getTuikeprofit() {
        return tuikeprofit;
    }

    public void setTuikeprofit(float tuikeprofit) {
        this.tuikeprofit = tuikeprofit;
    }

    public float getTuikerate() {
        return tuikerate;
    }

    public void setTuikerate(float tuikerate) {
        this.tuikerate = tuikerate;
    }
}
