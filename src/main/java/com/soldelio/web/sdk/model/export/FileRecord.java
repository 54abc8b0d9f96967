/*
 * Gson reads the result of a file upload into these public fields from snake_case keys such as
 * file_real_name. fileLength is an Integer, so a missing key leaves it null rather than 0.
 */
package com.soldelio.web.sdk.model.export;

import com.google.gson.annotations.SerializedName;

/**
 * 上传文件的返回结果
 */
public final class FileRecord {
    @SerializedName("file_extension")
    public String fileExtension;
    @SerializedName("file_length")
    public Integer fileLength;
    @SerializedName("file_real_name")
    public String fileRealName;
    @SerializedName("file_name")
    public String fileName;
    @SerializedName("upload_time")
    public String uploadTime;
    @SerializedName("file_model_client_id")
    public String fileModelClientId;
    @SerializedName("url")
    public String url;
}
