/*
 * Payment methods numbered 0 to 3 through the value field.
 */
package com.soldelio.pocket.trade;

@SuppressWarnings("all")
public enum PayType {
    ALIPAY(0),WECHATPAY(1),BANK(2),STEP(3);
    public Integer value;

    private PayType(Integer val) {
        this.value =val;
    }
}
