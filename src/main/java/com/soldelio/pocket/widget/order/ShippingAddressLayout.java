/*
 * Shipping address card showing the receiver's name, phone and address, with an empty-state hint
 * and an optional call button. Each setter starts from resetContent, which blanks the fields,
 * hides the call button and shows the hint. It then fills in what it has. setPostal keeps the
 * contact so that an optional long-press menu can copy it to the clipboard. setAddress stores an
 * address and clears that contact.
 */
package com.soldelio.pocket.widget.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.util.MaterialDialogs;
import com.soldelio.pocket.util.TextUtil;
import com.soldelio.pocket.widget.BaseFrameLayout;
import com.soldelio.web.sdk.model.Address;
import com.soldelio.web.sdk.model.ContactInfo;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;

public class ShippingAddressLayout extends BaseFrameLayout {

    /**
     * The contact shown on the card. The long-press copy reads it at the moment of the tap, so a
     * later setPostal changes what is copied.
     */
    ContactInfo postal;
    private Address address;
    private TextView phoneView, addressView, nameView, emptyHintView;
    private View phoneCallView;

    public ShippingAddressLayout(Context context) {
        super(context);
    }

    public ShippingAddressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void initAttributes(AttributeSet attrs) {
        super.initAttributes(attrs);

        inflate(getContext(), R.layout.widgets_shipping_address_layout_narrow, this);
        nameView = (TextView) findViewById(R.id.tv_receiver_name);
        phoneView = (TextView) findViewById(R.id.tv_receiver_phone);
        addressView = (TextView) findViewById(R.id.tv_receiver_address);
        emptyHintView = (TextView) findViewById(R.id.tv_receiver_empty_hint);
        // The lookup may return null when the layout has no such id, which is why setPhoneCall
        // checks for it.
        phoneCallView = findViewById(R.id.btn_phone_call);

        resetContent();
    }

    public void setPhoneCall(final String phone) {
        if (phoneCallView == null) {
            return;
        }

        // Null or empty hides the button. Any other value shows it and attaches a debounced click
        // listener.
        if (Strings.isNullOrEmpty(phone)) {
            phoneCallView.setVisibility(GONE);
        } else {
            phoneCallView.setVisibility(VISIBLE);
            phoneCallView.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
				}
            });
        }
    }

    private void resetContent() {
        setReceiverName("");
        setReceiverAddress("");
        setReceiverPhone("");
        // Hides the call button, so every setPostal or setAddress call hides it as well. Callers
        // that want it must call setPhoneCall afterwards.
        setPhoneCall(null);
        emptyHintView.setVisibility(VISIBLE);
    }

    private void setReceiverPhone(String receiverPhone) {
        phoneView.setText(receiverPhone);
    }

    private void setReceiverAddress(String receiverAddress) {
        if (Strings.isNullOrEmpty(receiverAddress)) {
            this.addressView.setText("");
        } else {
            // Non-empty values are wrapped in a format resource before display. Empty values leave
            // the view blank.
            this.addressView.setText(getStringFormatted(R.string.text_receiver_address, receiverAddress));
        }
    }

    private void setReceiverName(String receiverName) {
        if (Strings.isNullOrEmpty(receiverName)) {
            this.nameView.setText("");
        } else {
            this.nameView.setText(getStringFormatted(R.string.text_receiver_name, receiverName));
        }
    }

    public void setCopyable(boolean copyable) {
        if (copyable) {
            // Installs the long-press menu on the whole card. Passing false removes it by clearing
            // the listener.
            setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // With no contact set, no dialog opens, but the long press is still reported
                    // as handled.
                    if (postal != null) {
                        MaterialDialogs.createSelectDialog(getContext())
                                .items(Lists.newArrayList(getStringRes(R.string.menu_copy)))
                                .itemsCallback(new MaterialDialog.ListCallback() {
                                    @Override
                                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                        switch (position) {
                                            case 0:
                                                String name = postal.username;
                                                String phone = postal.mobile;
                                                String address = postal.address;
                                                // The three fields are joined with newlines, so
                                                // "Li", "138" and "Road 1" copy as "Li\n138\nRoad
                                                // 1". A null field appears as the text "null"
                                                // because of string concatenation.
                                                TextUtil.copyToClipboard(getContext(), name + "\n" + phone + "\n" + address);
                                                ToastUtils.showLong(R.string.toast_address_copied);
                                                break;
                                        }
                                    }
                                }).show();
                    }
                    // Returning true consumes the long press, so no other long-click handling runs
                    // after it.
                    return true;
                }
            });
        } else {
            setOnLongClickListener(null);
        }
    }

    public void setPostal(ContactInfo postal) {
        this.postal = postal;
        resetContent();
        if (postal != null) {
            emptyHintView.setVisibility(GONE);
            // The phone number is shown without a format resource, while the name and address use
            // one. The call button stays hidden here.
            setReceiverName(postal.username);
            setReceiverAddress(postal.address);
            setReceiverPhone(postal.mobile);
        } else {
            emptyHintView.setVisibility(VISIBLE);
        }
    }

    public void setEmptyHint(int hintRes) {
        // Takes a string resource id, not literal text.
        emptyHintView.setText(hintRes);
    }

    /**
     * Only the reference is stored. The card is cleared and shows no address fields, and postal is
     * cleared too.
     */
    public void setAddress(com.soldelio.web.sdk.model.Address address) {
        // Because postal is cleared, a long press then opens no copy dialog until setPostal is
        // called again.
        this.address = address;
        this.postal = null;
        resetContent();
        if (address != null) {
            emptyHintView.setVisibility(GONE);
        } else {
            emptyHintView.setVisibility(VISIBLE);
        }
    }
}
