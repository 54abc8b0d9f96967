/*
 * Pairs two strings, first and second, fixed once by the constructor.
 */
package com.soldelio.web.sdk.model;

/**
 *
 *  一个提供多个字符串出现的POJO类
 */
public final class StringPair {

    private String first;
    private String second;

    public StringPair(String f, String s) {
        this.first = f;
        this.second = s;
    }

}
