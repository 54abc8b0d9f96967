package com.soldelio.oss;

import com.alibaba.sdk.android.a.b_2;
import com.alibaba.sdk.android.a.e.n;
import com.alibaba.sdk.android.a.e.o;
import com.alibaba.sdk.android.a.f_2;

public final class ApiRequest extends RequestBase {
    public String apiName;

    public String appKey;

    public String appSecret;

    /**
     * Returns null when either exception is caught, and only the b_2 case prints a stack trace. A
     * null client throws NullPointerException instead.
     */
    public final o execute() {
        n request = new n(this.apiName, this.appKey, this.appSecret);
        try {
            return this.client.a(request);
        } catch (b_2 clientException) {
            clientException.printStackTrace();
        } catch (f_2 serviceException) {
        }
        return null;
    }
}
