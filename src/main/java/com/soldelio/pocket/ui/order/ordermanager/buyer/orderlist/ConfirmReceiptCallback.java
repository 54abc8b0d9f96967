/*
 * Handles the reply to a receipt confirmation. A successful response refreshes the fragment's
 * list, reached through the click listener. A network failure shows a failure toast, and an
 * unsuccessful HTTP response does neither.
 */
package com.soldelio.pocket.ui.order.ordermanager.buyer.orderlist;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class ConfirmReceiptCallback implements Callback<Void> {
    final ConfirmReceiptClickListener listener;

    ConfirmReceiptCallback(ConfirmReceiptClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        if (response.isSuccessful()) {
            listener.fragment.onRefresh();
        }
    }

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        ToastUtils.showLong(R.string.req_msg_failed);
    }
}
