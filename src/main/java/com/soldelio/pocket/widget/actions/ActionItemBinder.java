/*
 * Abstract base binder that limits the view holder to RecyclerView.ViewHolder subtypes and adds
 * nothing to ItemViewBinder.
 */
package com.soldelio.pocket.widget.actions;

import android.support.v7.widget.RecyclerView;

import me.drakeet.multitype.ItemViewBinder;

public abstract class ActionItemBinder<T,
        VH extends RecyclerView.ViewHolder> extends ItemViewBinder<T, VH> {}
