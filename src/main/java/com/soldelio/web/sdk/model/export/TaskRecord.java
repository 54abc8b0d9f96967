package com.soldelio.web.sdk.model.export;

import com.google.gson.annotations.SerializedName;

/**
 * 任务记录
 */
public final class TaskRecord {
  // 任务编码
  @SerializedName("task_client_id")
  public String taskClientId;
  // 任务名称
  @SerializedName("task_name")
  public String taskName;
  // 任务目录编码
  @SerializedName("task_catalog_client_id")
  public String taskCatalogClientId;
  // 任务目录名称
  @SerializedName("task_catalog_name")
  public String taskCatalogName;
  // 任务路线编码
  @SerializedName("task_route_client_id")
  public String taskRouteClientId;
  // 任务路线名称
  @SerializedName("task_route_name")
  public String taskRouteName;
  // 组织机构编码
  @SerializedName("org_client_id")
  public String orgClientId;
  // 组织机构名称
  @SerializedName("org_name")
  public String orgName;
  // 用户登录名
  @SerializedName("login_user_name")
  public String loginUserName;
  // 创建时间
  @SerializedName("cjsj")
  public String createTime;
  // 序号
  @SerializedName("xh")
  public Integer serialNumber;
  // 内码
  @SerializedName("inner_code")
  public String innerCode;
  // 父节点编码
  @SerializedName("parent_client_id")
  public String parentClientId;
  // 组编码
  @SerializedName("group_client_id")
  public String groupClientId;
}
