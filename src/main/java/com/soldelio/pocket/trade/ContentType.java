/*
 * Kinds of target object, each carrying an integer value from 1 to 5.
 */
package com.soldelio.pocket.trade;

/**
 * 目标对象的类型
 */
@SuppressWarnings("all")
public enum ContentType{
    Goods(1),
    Comment(2),
    Article(3),
    Blog(4),
    Question(5);

    public Integer value;
    private ContentType(Integer val){
        this.value =val;
    }
}
