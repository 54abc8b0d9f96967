package com.soldelio.pocket.widget;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Tap on the receiver's phone: opens the dialer with the number, unless the block is plain text.
 */
public class PostalViewHolder$1 implements View.OnClickListener {
    private final PostalViewHolder holder;

    public PostalViewHolder$1(PostalViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.plainText || holder.tvPhone.getText().length() == 0) return;
        holder.getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + holder.tvPhone.getText())));
    }
}
