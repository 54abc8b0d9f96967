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
     * Bucket, object key and local file of the upload. The older names stand for the same:
     * appKey for the bucket, appSecret for the key, apiName and filePath for the file.
     */
    public String bucketName;

    public String objectKey;

    public String uploadFilePath;

    public String filePath;

    /**
     * Returns null when either exception is caught, after printing its stack trace. A
     * null client throws NullPointerException instead.
     */
    public final PutObjectResult execute() {
        String path = uploadFilePath != null ? uploadFilePath : filePath != null ? filePath : apiName;
        PutObjectRequest request = new PutObjectRequest(bucketName != null ? bucketName : appKey,
                objectKey != null ? objectKey : appSecret, path);
        try {
            return this.client.putObject(request);
        } catch (ClientException clientException) {
            clientException.printStackTrace();
        } catch (ServiceException serviceException) {
            serviceException.printStackTrace();
        }
        return null;
    }
}
