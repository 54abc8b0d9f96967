/*
 * Callbacks an adapter uses to report record updates, removals and data changes.
 */
package com.soldelio.pocket.ui.totalstation.adapter;

/**
 * 记录适配器的事件监听
 */
public interface RecordListener<T> {

    /** 更新了对象 **/
    void onItemUpdated(T obj);

    void onItemRemoved(T obj);

    /** 数据已变更 **/
    void onDataChanged();

}
