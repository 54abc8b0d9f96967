package com.soldelio.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public final class ApiRequest extends RequestBase {
    public String apiName;

    public String appKey;

    public String appSecret;

    /**
     * Returns null when either exception is caught, and only the ClientException case prints a stack trace. A
     * null client throws NullPointerException instead.
     */
    public final PutObjectResult execute() {
        PutObjectRequest request = new PutObjectRequest(this.appKey, this.appSecret, this.apiName);
        try {
            return this.client.putObject(request);
        } catch (ClientException clientException) {
            clientException.printStackTrace();
        } catch (ServiceException serviceException) {
        }
        return null;
    }
}
