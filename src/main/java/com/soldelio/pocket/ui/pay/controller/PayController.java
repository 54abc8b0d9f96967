package com.soldelio.pocket.ui.pay.controller;

import android.content.Context;

import com.soldelio.web.sdk.pay.PayRequest;
import com.tencent.b.a.f.c_2;
import com.tencent.b.a.f.f;

public final class PayController {

    public static PayController instance;

    public PayCallback callback;

    public PayRequest sdk;

    public c_2 wxApi;


    public PayController(Context context, String appId) {
        wxApi = f.a(context, null, true);
        wxApi.a(appId);
    }

    /**
     * Reports the pay result code to the pending callback once, then clears it.
     */
    public final void handleResult(int errorCode) {
        if(callback!=null){
            // Code 0 reports success and -1 is reported as error 3. Any other code clears the
            // callback without notifying it.
            if (errorCode == 0) {
                callback.onSuccess();
            } else if(errorCode == -1){
                callback.onError(3);
            }
            callback = null;
        }
    }


    public interface PayCallback {

        void onSuccess();

        void onError(int errorCode);
    }


}
