/*
 * Enum that maps each order state to its integer server code; NoPay maps to 0.
 */
package com.lorlano.app.typeenum;

/**
 * Order states as the server codes them; the code is what getValue returns.
 */
public enum BuyState {
    //  订单状态
    NoPay (0);  // 待付款

    private BuyState(Integer value){
        this.value = value;
    }

    private  Integer value;

    public Integer getValue() {
        return value;
    }
}
