package com.soldelio.pocket.widget.actions;

import android.support.v7.widget.RecyclerView;

import me.drakeet.multitype.c_2;

/**
 * Adds no members. It only fixes the type parameters so action binders share one base type.
 */
public abstract class ActionItemBinder<T,
        VH extends RecyclerView.ViewHolder> extends c_2<T, VH> {}
