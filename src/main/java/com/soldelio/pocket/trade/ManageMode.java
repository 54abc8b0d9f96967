/*
 * Manage and select modes carrying integer values 1 and 2.
 */
package com.soldelio.pocket.trade;

/**
 * 管理模式
 */
@SuppressWarnings("all")
public enum ManageMode{
    Manage(1),
    Select(2);

    public Integer value;
    private ManageMode(Integer val){
        this.value =val;
    }
}
