/*
 * Binds Address items into rows of item_receiving_address and forwards each row's actions to an
 * AddressItemListener. BaseRecyclerAdapter calls createItemViewHolder to inflate a row and cache
 * its views, then bindItem to fill it. Every bind sets the texts and the default mark and installs
 * new click handlers that capture that row's Address.
 */
package com.soldelio.pocket.core.user;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.web.sdk.model.Address;

/**
 * Rows of the delivery-address list: receiver, phone, full address and the default mark, with
 * edit, delete and set-default actions; tapping the row picks the address.
 */
public final class ReceivingAddressAdapter extends BaseRecyclerAdapter<Address> {

    private final AddressItemListener listener;

    public ReceivingAddressAdapter(Context context, AddressItemListener listener) {
        super(context, MODE_BOTTOM);
        this.listener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new AddressViewHolder(mInflater.inflate(R.layout.item_receiving_address, parent, false));
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, final Address item, int position) {
        AddressViewHolder h = (AddressViewHolder) holder;
        h.nameView.setText(item.addressUsername);
        h.phoneView.setText(item.mobile);
        // The four parts are joined without separators, and a null part becomes empty rather than
        // the text "null"; province "A", city null, district "C", address "D" shows "ACD".
        h.addressView.setText(nonNull(item.provinceName) + nonNull(item.cityName)
                + nonNull(item.districtName) + nonNull(item.address));
        // isDefault is a Boolean; TRUE.equals shows null as unchecked and avoids unboxing a null.
        h.defaultBox.setChecked(Boolean.TRUE.equals(item.isDefault));
        // Listeners are set on every bind because holders are recycled; each lambda captures this
        // position's item, not an earlier one.
        h.defaultBox.setOnClickListener(v -> listener.setDefaultAddress(item));
        h.editView.setOnClickListener(v -> listener.onItemClick(item));
        h.deleteView.setOnClickListener(v -> listener.showDeleteDialog(item));
        // Taps on the row outside the edit, delete and checkbox views, which have their own
        // handlers, choose the address.
        h.itemView.setOnClickListener(v -> listener.chooseAddress(item));
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }

    /**
     * Finds each child view once per holder, so binding a recycled row needs no further lookups.
     */
    static final class AddressViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView phoneView;
        final TextView addressView;
        final CheckBox defaultBox;
        final View editView;
        final View deleteView;

        AddressViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_receiver_name);
            phoneView = view.findViewById(R.id.tv_receiver_phone);
            addressView = view.findViewById(R.id.tv_receiver_address);
            defaultBox = view.findViewById(R.id.cb_default_address);
            editView = view.findViewById(R.id.tv_address_edit);
            deleteView = view.findViewById(R.id.tv_address_delete);
        }
    }
}
