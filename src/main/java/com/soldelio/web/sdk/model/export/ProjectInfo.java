package com.soldelio.web.sdk.model.export;

import com.google.gson.annotations.SerializedName;

/**
 * 一级项目信息
 */
public final class ProjectInfo {
    /**
     * 项目唯一Key
     */
    @SerializedName("project_key")
    public String projectKey;
    /**
     * 项目名称
     */
    @SerializedName("project_name")
    public String projectName;
    /**
     * 数据ID
     */
    @SerializedName("client_id")
    public String clientId;
    /**
     * 项目编号
     */
    @SerializedName("project_code")
    public String projectCode;
    /**
     * 项目描述
     */
    @SerializedName("project_desc")
    public String projectDesc;
    /**
     * 项目排列序号
     */
    @SerializedName("project_order")
    public Integer projectOrder;
    /**
     * 项目时间
     */
    @SerializedName("project_time")
    public String projectTime;
    /**
     * 监测类型
     */
    @SerializedName("monitor_type")
    public String monitorType;
    /**
     * 监测类型名称
     */
    @SerializedName("monitor_type_name")
    public String monitorTypeName;
    /**
     * 工程类型
     */
    @SerializedName("project_type")
    public String projectType;
    /**
     * 工程类型名称
     */
    @SerializedName("project_type_name")
    public String projectTypeName;
    /**
     * 所有者类型
     */
    @SerializedName("owner_type")
    public String ownerType;
    /**
     * 是否私有
     */
    @SerializedName("is_private")
    public Boolean isPrivate;
    /**
     * JSON 变量,传递其他细化的相关信息
     */
    @SerializedName("json_string")
    public String jsonString;
    /**
     * 项目所属团队ID
     */
    @SerializedName("team_id")
    public String teamId;
    /**
     * 项目所属团队名称
     */
    @SerializedName("team_name")
    public String teamName;
    /**
     * 项目所属企业组织ID
     */
    @SerializedName("org_id")
    public String orgId;
    /**
     * 项目所属企业组织名称
     */
    @SerializedName("org_name")
    public String orgName;
    /**
     * 数据提供变更编号
     */
    @SerializedName("change_no")
    public Long changeNo;
}
