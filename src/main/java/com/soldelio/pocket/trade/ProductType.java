/*
 * Selling and custom product kinds carrying integer values 0 and 1.
 */
package com.soldelio.pocket.trade;

/**
 * 产品类型
 */
@SuppressWarnings("all")
public enum ProductType{
    SELLING(0),
    CUSTOM(1);

    public Integer value;
    private ProductType(Integer val){
        this.value =val;
    }
}
