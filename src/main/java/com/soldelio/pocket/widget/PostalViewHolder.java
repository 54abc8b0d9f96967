package com.soldelio.pocket.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.soldelio.pocket.R;

/**
 * The receiver block of an order: name, phone and address. The phone is a link that dials it
 * unless plainText is set.
 */
public class PostalViewHolder {
    public final TextView tvName;
    public final TextView tvPhone;
    public final TextView tvAddress;
    public boolean plainText;
    private final Context context;

    public PostalViewHolder(Context context, View root) {
        this.context = context;
        tvName = (TextView) root.findViewById(R.id.tv_receiver_name);
        tvPhone = (TextView) root.findViewById(R.id.tv_receiver_phone);
        tvAddress = (TextView) root.findViewById(R.id.tv_receiver_address);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Tap on the receiver's phone: opens the dialer with the number, unless the block is plain text.
     */
    public static class DialPhoneListener implements View.OnClickListener {
        private final PostalViewHolder holder;

        public DialPhoneListener(PostalViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            if (holder.plainText || holder.tvPhone.getText().length() == 0) return;
            holder.getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + holder.tvPhone.getText())));
        }
    }
}
