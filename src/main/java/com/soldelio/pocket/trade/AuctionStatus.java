/*
 * Auction states, each carrying an integer value from 1 to 5.
 */
package com.soldelio.pocket.trade;

/**
 * 竞拍状态枚举
 */
@SuppressWarnings("all")
public enum AuctionStatus{
    NOT_OPEN(1),
    OPEN(2),
    SUCCESS(3),
    FAILURE(4),
    CLOSED(5);

    public Integer value;
    private AuctionStatus(Integer val){
        this.value =val;
    }
}
