/*
 * Carries metadata for a file upload, built through a Builder from newBuilder() and written by
 * Gson under snake_case keys. Most builder fields are public. fileLength and isZip are
 * package-private, so code outside this package sets them only through setFileLength and
 * setNotZip, which return the builder for chaining. The built object's fields are private with no
 * setters.
 */
package com.soldelio.web.sdk.model.upload;

import com.google.gson.annotations.SerializedName;

/**
 * 文件上传信息，包括文件名，clientId等
 */
public final class FileUploadInfo {
    @SerializedName("file_extension")
    private String fileExtension;
    @SerializedName("file_description")
    private String fileDescription;
    @SerializedName("file_length")
    private Integer fileLength;
    @SerializedName("client_id")
    private String clientId;
    @SerializedName("file_real_name")
    private String fileRealName;
    @SerializedName("file_name")
    private String fileName;
    @SerializedName("is_zip")
    private Boolean isZip;
    @SerializedName("path")
    private String path;

    private FileUploadInfo(Builder builder) {
        fileExtension = builder.fileExtension;
        fileDescription = builder.fileDescription;
        fileLength = builder.fileLength;
        clientId = builder.clientId;
        fileRealName = builder.fileRealName;
        fileName = builder.fileName;
        isZip = builder.isZip;
        path = builder.path;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public String fileExtension;
        public String fileDescription;
        Integer fileLength;
        public String clientId;
        public String fileRealName;
        public String fileName;
        Boolean isZip;
        public String path;

        private Builder() {
        }

        /**
         * The int is boxed into the Integer field; if this is never called, fileLength stays null.
         */
        public final Builder setFileLength(int fileLength) {
            this.fileLength = fileLength;
            return this;
        }

        /**
         * Only ever sets false. Without this call isZip stays null, and Gson with default settings
         * leaves null fields out of the JSON entirely.
         */
        public final Builder setNotZip() {
            this.isZip = false;
            return this;
        }

        public final FileUploadInfo build() {
            return new FileUploadInfo(this);
        }
    }
}
