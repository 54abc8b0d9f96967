package com.soldelio.oss;

import com.alibaba.sdk.android.oss.OSS;

public class RequestBase {
    /**
     * Null until setClient is called; ApiRequest.execute calls through it without a null check.
     */
    protected OSS client;

    public final void setClient(OSS client) {
        this.client = client;
    }
}
