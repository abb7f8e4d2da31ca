package com.lorlano.app.typeenum;

/**
 * Each constant carries an integer code and a display label; the integer is what getValue returns,
 * so codes must stay distinct.
 */
public enum BuyOrderType {
    //  订单类型
    Nomal (0,"默认"),
    Group (1,"团购"),
    Service (2,"服务"),
    Recharge (3,"充值"),
    Hospital (4,"医疗消费"),
    Dog (5,"购买宠物"),
    MedPay (6,"医疗系统发送支付");

    /**
     * 构造函数，
     *
     * @param value 值
     * @param name 名称
     */
    private BuyOrderType(Integer value, String name){
        this.value = value;
        this.name = name;
    }

    /**
     * 值
     */
    private  Integer value;
    /**
     * 名称
     */
    private  String name;

    /**
     * 获得值
     * @return
     */
    public Integer getValue() {
        return value;
    }
    /**
     * 获得名称
     * @return
     */
    public String getName() {
        return name;
    }


}
