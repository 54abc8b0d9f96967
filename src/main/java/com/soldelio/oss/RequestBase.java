package com.soldelio.oss;

import com.alibaba.sdk.android.a.c_2;

public class RequestBase {
    /**
     * Null until setClient is called; ApiRequest.execute calls through it without a null check.
     */
    protected c_2 client;

    public final void setClient(c_2 client) {
        this.client = client;
    }
}
