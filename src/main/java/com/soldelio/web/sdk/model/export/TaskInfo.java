package com.soldelio.web.sdk.model.export;

import com.google.gson.annotations.SerializedName;

/**
 * 任务信息
 */
public final class TaskInfo {
    /**
     * 测量任务唯一编号
     */
    @SerializedName("task_id")
    public String taskId;
    /**
     * 测量任务数据交换ID
     */
    @SerializedName("task_client_id")
    public String taskClientId;
    /**
     * 数据交换ID
     */
    @SerializedName("client_id")
    public String clientId;
    /**
     * 名称
     */
    @SerializedName("name")
    public String name;
    /**
     * 创建人
     */
    @SerializedName("cjr")
    public String creator;
    /**
     * 创建时间
     */
    @SerializedName("cjsj")
    public String createTime;
    /**
     * 序号
     */
    @SerializedName("xh")
    public Integer sortOrder;
    /**
     * 父级数据交换ID
     */
    @SerializedName("parent_client_id")
    public String parentClientId;
    /**
     * 组ID
     */
    @SerializedName("groupId")
    public String groupId;
    /**
     * 分组数据交换ID
     */
    @SerializedName("group_client_id")
    public String groupClientId;
    /**
     * 内置代码
     */
    @SerializedName("inner_code")
    public String innerCode;
    /**
     * 类型
     */
    @SerializedName("type")
    public String type;
    /**
     * 功能项
     */
    @SerializedName("fun_item")
    public String funItem;
    /**
     * 监测项类型
     */
    @SerializedName("monitoritemtype")
    public String monitorItemType;
    /**
     * 巡测模式代码
     */
    @SerializedName("model_code")
    public String modelCode;
    /**
     * 采集类型
     */
    @SerializedName("p_type")
    public String pType;
}
