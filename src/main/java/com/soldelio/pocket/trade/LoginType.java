/*
 * Two login modes carrying integer values 0 and 1.
 */
package com.soldelio.pocket.trade;

@SuppressWarnings("all")
public enum LoginType {
    LOGIN(0), BING(1);
    public Integer value;

    LoginType(Integer value) {
        this.value = value;
    }
}
