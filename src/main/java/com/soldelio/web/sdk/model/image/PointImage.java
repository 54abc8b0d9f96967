/*
 * Holds one image pinned on a drawing, mapped from JSON: its id, the image string, its title and
 * the client id of its point.
 */
package com.soldelio.web.sdk.model.image;

import com.google.gson.annotations.SerializedName;

/**
 * 标记在图纸上的图片
 */
public final class PointImage {

    @SerializedName("id") public String imageId;

    @SerializedName("point_image") public String pointImage;

    @SerializedName("image_title") public String imageTitle;

    @SerializedName("point_client_id") public String pointClientId;
}
