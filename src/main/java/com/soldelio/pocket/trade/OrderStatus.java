/*
 * Order lifecycle states, each carrying an integer code in value.
 */
package com.soldelio.pocket.trade;

/**
 * 订单状态
 */
@SuppressWarnings("all")
public enum OrderStatus {
    /**
     * Codes run from -2 to 9; STATUS_ALL and STATUS_DELETED sit below the closed state at 0.
     */
    STATUS_ALL(-2),
    STATUS_DELETED(-1),
    STATUS_CLOSE(0),
    STATUS_WAIT_FOR_PAY(1),
    STATUS_PAYED(2),
    STATUS_WAIT_FOR_DELIVER(3),
    STATUS_WAIT_FOR_CONFIRM(4),
    STATUS_WAIT_FOR_RATING(5),
    STATUS_RATED(6),
    STATUS_REFUNDING(7),
    STATUS_IN_BOARDING(8),
    STATUS_COMPLETE(9);
    public Integer value;

    private OrderStatus(Integer val) {
        this.value = val;
    }
}
