/*
 * Trade methods whose value field holds each constant's integer code, NORMAL at 0 through BOARD at
 * 3.
 */
package com.soldelio.pocket.trade;

/**
 * 交易方式枚举 0normal正常交易 1auction拍卖2bulk大货3board寄板
 */
@SuppressWarnings("all")
public enum TradeType{
    NORMAL(0),
    AUCTION(1),
    DAHUO(2),
    BOARD(3);

    public Integer value;
    private TradeType(Integer val){
        this.value =val;
    }
}
