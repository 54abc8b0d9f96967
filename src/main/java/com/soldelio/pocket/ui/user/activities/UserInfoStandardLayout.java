/*
 * Makes the shared layout's buyer order entry open the buyer order list, and requests the buyer's
 * order counts while the view is built. When the reply succeeds and the awaiting-payment count is
 * positive, that count is formatted and set as the entry's hint. A zero count, an error status or
 * a network failure leaves the hint unchanged.
 */
package com.soldelio.pocket.ui.user.activities;

import android.content.Context;
import android.view.View;

import com.soldelio.pocket.core.remote.WaitPayCount;
import com.soldelio.pocket.network.ApiServices;
import com.soldelio.pocket.trade.Role;
import com.soldelio.pocket.ui.order.ordermanager.buyer.orderlist.BuyerOrderListActivity;
import com.soldelio.pocket.util.NumberFormatter;
import com.soldelio.web.sdk.service.OrderService;
import com.soldelio.web.sdk.service.ShopService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserInfoStandardLayout extends BaseUserInfoLayout {
    ShopService shopService = ApiServices.createShopService();
    OrderService orderService = ApiServices.createOrderService();

    public UserInfoStandardLayout(Context context) {
        super(context);
        buyerOrderView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BuyerOrderListActivity.start(getContext());
            }
        });
        // The request is sent once, at construction, so the hint does not refresh later by itself.
        orderService.orderCount(Role.Buyer.value).enqueue(new Callback<WaitPayCount>() {
            @Override
            public void onResponse(Call<WaitPayCount> call, Response<WaitPayCount> response) {
                if (response.isSuccessful()) {
                    WaitPayCount waitPayCount = response.body();
                    // Only a positive count is shown: for example, 3 becomes the formatted hint,
                    // while 0 leaves the hint untouched.
                    if (waitPayCount.waitForPay > 0) {
                        buyerOrderView.setHint(NumberFormatter.format(Integer.valueOf(waitPayCount.waitForPay)));
                    }
                }
            }

            @Override
            public void onFailure(Call<WaitPayCount> call, Throwable t) {
            }
        });
    }
}
