/*
 * Seller and buyer roles carrying integer values 1 and 2.
 */
package com.soldelio.pocket.trade;

@SuppressWarnings("all")
public enum Role{
    Seller(1),
    Buyer(2);

    public Integer value;
    private Role(Integer val){
        this.value =val;
    }
}
