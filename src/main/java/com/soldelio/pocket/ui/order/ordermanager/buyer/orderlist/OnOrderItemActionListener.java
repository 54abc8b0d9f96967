package com.soldelio.pocket.ui.order.ordermanager.buyer.orderlist;

/**
 * pos is an order index into the implementer's loaded list, and each action code is interpreted by
 * the implementer.
 */
public interface OnOrderItemActionListener {
    /**
     * 列表事件统一回调
     *
     * @param pos    索引
     * @param action 具体类型
     */
    void onItemAction(int pos, int action);
}
