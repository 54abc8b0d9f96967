/*
 * Holds the WeChat Open SDK handle and the callback that waits for a payment result. handleResult
 * turns a result code into a success or error call on that callback.
 */
package com.soldelio.pocket.ui.pay.controller;

import android.content.Context;

import com.soldelio.web.sdk.pay.PayRequest;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public final class PayController {

    public static PayController instance;

    public PayCallback payCallback;

    public PayRequest payRequest;

    public IWXAPI api;


    public PayController(Context context, String appId) {
        // The API is created with no app id and with signature checking on, and is then registered
        // with appId.
        api = WXAPIFactory.createWXAPI(context, null, true);
        api.registerApp(appId);
    }

    /**
     * Reports the pay result code to the pending callback once, then clears it.
     */
    public final void handleResult(int errorCode) {
        if(payCallback!=null){
            // Code 0 means success and -1 maps to error code 3. Any other code clears the callback
            // without calling it.
            if (errorCode == 0) {
                payCallback.onSuccess();
            } else if(errorCode == -1){
                payCallback.onError(3);
            }
            payCallback = null;
        }
    }


    public interface PayCallback {

        void onSuccess();

        void onError(int errorCode);
    }


}
