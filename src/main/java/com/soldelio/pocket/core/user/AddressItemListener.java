package com.soldelio.pocket.core.user;

import com.soldelio.web.sdk.model.Address;

/**
 * The actions of a row in the delivery-address list.
 */
public interface AddressItemListener {

    /** Edit the address. */
    void onItemClick(Address data);

    void showDeleteDialog(Address data);

    void setDefaultAddress(Address data);

    /** Pick the address for an order or the profile. */
    void chooseAddress(Address data);
}
