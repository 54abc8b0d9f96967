/*
 * Attaches the eight view fields of a goods list holder to views found by id in an inflated item
 * layout, and detaches them again. The constructor looks up each id under the given source view
 * and stores the cast result on the target holder. Later, unbind drops the holder reference and
 * nulls every field. The two calls pair up: one construction, then at most one unbind, because a
 * second unbind throws.
 */
package com.soldelio.pocket.ui.tweet.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;
import com.soldelio.pocket.ui.main.RatioImageView;

public class GoodsAdapter$GoodsViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields get filled. Unbind sets this to null, which is how a repeated unbind is
     * detected.
     */
    private GoodsAdapter.GoodsViewHolder target;

    @UiThread
    public GoodsAdapter$GoodsViewHolder_ViewBinding(GoodsAdapter.GoodsViewHolder target, View source) {
        this.target = target;

        // Each lookup fails with an error quoting the given field text if the id is missing from
        // the layout or its view has another type. The layout must therefore hold all eight ids.
        target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", RatioImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
        target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvPraiseCount = Utils.findRequiredViewAsType(source, R.id.tv_praise_count, "field 'tvPraiseCount'", TextView.class);
        target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tvCommentCount'", TextView.class);
        target.llCard = Utils.findRequiredViewAsType(source, R.id.ll_card, "field 'llCard'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        GoodsAdapter.GoodsViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so any later unbind hits the check above and
        // throws.
        this.target = null;

        target.ivCover = null;
        target.tvTitle = null;
        target.tvUsername = null;
        target.tvCity = null;
        target.tvPrice = null;
        target.tvPraiseCount = null;
        target.tvCommentCount = null;
        target.llCard = null;
    }
}
