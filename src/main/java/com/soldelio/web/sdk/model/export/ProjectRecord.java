package com.soldelio.web.sdk.model.export;

import com.google.gson.annotations.SerializedName;

/**
 * 项目表记录
 */
public final class ProjectRecord {
  // 项目名称
  @SerializedName("mc")
  public String name;
  // 创建人
  @SerializedName("cjr")
  public String creator;
  // 创建时间
  @SerializedName("cjsj")
  public String createTime;
  // 序号
  @SerializedName("xh")
  public Integer serialNumber;
  // 编码
  @SerializedName("client_id")
  public String clientId;
  // 父节点键
  @SerializedName("parent_key")
  public String parentKey;
  // 内码
  @SerializedName("inner_code")
  public String innerCode;
  // 项目编码
  @SerializedName("project_client_id")
  public String projectClientId;
}
