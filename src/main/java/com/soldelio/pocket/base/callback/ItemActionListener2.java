/*
 * Every member is a default method, so a screen compiles without overriding any of them. Some
 * forward to another method and the rest do nothing, which makes an unhandled action a silent
 * no-op.
 */
package com.soldelio.pocket.base.callback;

/**
 * Row actions of a list, from its adapter to its screen. Adapters call the short names (onEdit,
 * onDelete, onUpload...), screens implement the item names (onItemEdit, onItemDelete...); each
 * short name hands on to its item name, and a screen implements only the actions it offers.
 */
public interface ItemActionListener2<T> {

    /**
     * The action value reaches onItemAction in its second parameter.
     */
    default void onAction(T t, int action) {
        onItemAction(t, action);
    }

    default void onEdit(T t) {
        onItemEdit(t);
    }

    default void onCopy(T t) {
        onItemCopy(t);
    }

    default void onMove(T t) {
        onItemMove(t);
    }

    default void onShare(T t) {
        onItemShare(t);
    }

    /**
     * Unlike the methods around it, onHide forwards nowhere.
     */
    default void onHide(T t) {
    }

    /**
     * onRemove, onDelete, confirmDelete, deleteItem and deleteRawData all end in onItemDelete, so
     * overriding that one hook covers every one of them.
     */
    default void onRemove(T t) {
        onItemDelete(t);
    }

    default void onDelete(T t) {
        onItemDelete(t);
    }

    /**
     * onUpload, uploadItem, uploadData and onUploadClick all reach onItemUpload; onUploadClick
     * gets there through uploadData.
     */
    default void onUpload(T t) {
        onItemUpload(t);
    }

    /**
     * onExport and exportItem both end in onItemExport.
     */
    default void onExport(T t) {
        onItemExport(t);
    }

    default void onItemAction(T t, int position) {
    }

    default void onItemEdit(T t) {
    }

    default void onItemCopy(T t) {
    }

    default void onItemMove(T t) {
    }

    default void onItemShare(T t) {
    }

    default void onItemDelete(T t) {
    }

    default void onItemUpload(T t) {
    }

    default void onItemExport(T t) {
    }

    default void onItemDetail(T t) {
    }

    default void onItemChecked(T t) {
    }

    default void onRoundSelected(T t) {
    }

    default void onDeleteRequested(T t) {
    }

    default void onEditRequested(T t) {
    }

    default void onConnectRequested(T t) {
    }

    default void confirmDelete(T t) {
        onItemDelete(t);
    }

    default void uploadData(T t) {
        onItemUpload(t);
    }

    default void onItemRefresh(T t) {
    }

    default void onItemUpdated(T t) {
    }

    default void onItemRemoved(T t) {
    }

    default void onItemLoaded(T t) {
        confirmDelete(t);
    }

    default void onUploadClick(T t) {
        uploadData(t);
    }

    default void onItemDeleted(T t) {
    }

    default void onRefreshDone(T t) {
    }

    default void onLoadMore(T t) {
    }

    default void onListEmpty(T t) {
    }

    default void deleteItem(T t) {
        onItemDelete(t);
    }

    default void uploadItem(T t) {
        onItemUpload(t);
    }

    default void exportItem(T t) {
        onItemExport(t);
    }

    default void onItemSelect(T t, int position) {
    }

    /**
     * This one-argument overload forwards to onItemEdit, while the two-argument onItemAction is an
     * empty hook.
     */
    default void onItemAction(T t) {
        onItemEdit(t);
    }

    default void onItemView(T t) {
    }

    /**
     * Separate from the one-argument onItemChecked; overriding one does not affect the other.
     */
    default void onItemChecked(T t, int position) {
    }

    default void deleteRawData(T t) {
        onItemDelete(t);
    }

    default void onItemMore(T t) {
    }

    default void openImages(T t) {
    }

    default void onItemSelected(T t) {
    }

    default void onItemSwipe(T t) {
    }
}
