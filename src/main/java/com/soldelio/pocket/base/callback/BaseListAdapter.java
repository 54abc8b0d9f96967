/*
 * Recycler adapter in footer-only mode that takes its context from an owner and starts with the
 * footer in the loading-start state. The owner's click hooks do nothing by default.
 */
package com.soldelio.pocket.base.callback;

import android.content.Context;

/**
 * 通用 Item adapter
 *
 */
public abstract class BaseListAdapter<T> extends BaseRecyclerAdapter<T> {

    public AdapterOwner owner;

    public BaseListAdapter( AdapterOwner owner) {
        super(owner.getContext(), MODE_BOTTOM);
        this.owner = owner;
        setFooterState(FooterViewHolder.STATE_LOADING_START, true);
    }


    public interface AdapterOwner {

        Context getContext();

        default void onAdapterItemClick(int position) {
        }

        default void onAdapterItemLongClick(int position) {
        }
    }

}
