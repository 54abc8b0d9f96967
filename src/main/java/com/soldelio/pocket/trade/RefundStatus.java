/*
 * Refund eligibility levels carrying value -1, 0 or 1, where -1 means no application allowed.
 */
package com.soldelio.pocket.trade;

/**
 * 退款状态
 */
@SuppressWarnings("all")
public enum RefundStatus {
    CANNOT_APPLY(-1),
    CAN_REFUND_ONLY(0),
    CAN_REFUND_GOODS(1);

    public Integer value;

    private RefundStatus(Integer val) {
        this.value = val;
    }
}
