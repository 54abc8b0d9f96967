/*
 * Receives the shipping package requested by action 8 of the order list. On a successful response
 * it reads the carrier code and package id from the body and formats them into a tracking string.
 * A network failure shows a failure toast, and an unsuccessful HTTP response does nothing.
 */
package com.soldelio.pocket.ui.order.ordermanager.buyer.orderlist;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.remote.ShipPackage;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class OrderTrackCallback implements Callback<ShipPackage> {
    final BuyerOrderListFragment fragment;

    OrderTrackCallback(BuyerOrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<ShipPackage> call, Response<ShipPackage> response) {
        if (response.isSuccessful()) {
            ShipPackage shipPacks = response.body();
            String.format("https://m.kuaidi100.com/index_all.html?type=%s&postid=%s", shipPacks.shipCode, shipPacks.packId);
        }
    }

    @Override
    public void onFailure(Call<ShipPackage> call, Throwable t) {
        ToastUtils.showLong(R.string.req_msg_failed);
    }
}
