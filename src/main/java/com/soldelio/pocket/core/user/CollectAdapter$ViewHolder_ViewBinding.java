/*
 * Binds the eight view fields of a CollectAdapter.ViewHolder to views inside an item layout, and
 * later releases them. The constructor looks up each id in the source view and stores the view on
 * the holder. unbind nulls the holder reference and every field, so the holder no longer holds the
 * views. Bindings are one-shot: after unbind, a second call throws.
 */
package com.soldelio.pocket.core.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;
import com.soldelio.pocket.ui.main.RatioImageView;

public class CollectAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CollectAdapter.ViewHolder target;

    @UiThread
    public CollectAdapter$ViewHolder_ViewBinding(CollectAdapter.ViewHolder target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is absent from source or the view is not of the
        // given class; the quoted field name goes into that error message.
        target.ivItemCover = Utils.findRequiredViewAsType(source, R.id.iv_item_cover, "field 'ivItemCover'", RatioImageView.class);
        target.ivItemCoverage = Utils.findRequiredViewAsType(source, R.id.iv_item_coverage, "field 'ivItemCoverage'", ImageView.class);
        target.llItemCoverage = Utils.findRequiredViewAsType(source, R.id.ll_item_coverage, "field 'llItemCoverage'", LinearLayout.class);
        target.tvItemTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_title, "field 'tvItemTitle'", TextView.class);
        target.tvItemUsername = Utils.findRequiredViewAsType(source, R.id.tv_item_username, "field 'tvItemUsername'", TextView.class);
        target.tvItemPrice = Utils.findRequiredViewAsType(source, R.id.tv_item_price, "field 'tvItemPrice'", TextView.class);
        target.llFavouriteItemPrice = Utils.findRequiredViewAsType(source, R.id.ll_favourite_item_price, "field 'llFavouriteItemPrice'", LinearLayout.class);
        target.tvItemDelete = Utils.findRequiredViewAsType(source, R.id.tv_item_delete, "field 'tvItemDelete'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CollectAdapter.ViewHolder target = this.target;
        // The target reference doubles as the bound flag: it is cleared first, so any later call
        // finds null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.ivItemCover = null;
        target.ivItemCoverage = null;
        target.llItemCoverage = null;
        target.tvItemTitle = null;
        target.tvItemUsername = null;
        target.tvItemPrice = null;
        target.llFavouriteItemPrice = null;
        target.tvItemDelete = null;
    }
}
