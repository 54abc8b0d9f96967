/*
 * Gson-mapped result reply: a return code under "code" and message text under "txt".
 */
package com.soldelio.web.sdk.model.export;

import com.google.gson.annotations.SerializedName;

public final class ResultMessage {
  // 返回码
  @SerializedName("code")
  public String code;
  // 文本消息
  @SerializedName("txt")
  public String text;
}
