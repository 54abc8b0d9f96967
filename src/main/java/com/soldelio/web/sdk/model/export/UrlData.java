package com.soldelio.web.sdk.model.export;

import com.google.gson.annotations.SerializedName;

/**
 * Holds a single link. It is null when the response has no "url" key.
 */
public final class UrlData {
  // 链接地址
  @SerializedName("url")
  public String url;
}
