package com.soldelio.pocket.widget;

import android.content.Context;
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
}
