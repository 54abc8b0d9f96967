/*
 * Holds a scheduled job's settings: names, group, trigger, cron expression, sync flag,
 * description, content, dates and the entity it applies to. Callers fill a Builder and pass it,
 * with a byte that is never read, to the public constructor. That constructor copies all twelve
 * values, which Gson writes under the annotated keys.
 */
package com.soldelio.web.sdk.model.upload;

import com.google.gson.annotations.SerializedName;

/**
 * 计划任务设置
 */
public final class ScheduledJob {


    @SerializedName("client_id")
    public String clientId;
    @SerializedName("job_name")
    public String jobName;
    @SerializedName("alias_name")
    public String aliasName;
    @SerializedName("job_group")
    public String jobGroup;
    @SerializedName("job_trigger")
    public String jobTrigger;
    /**
     * Kept as a plain string; the cron syntax is not parsed or checked here.
     */
    @SerializedName("cron_expression")
    public String cronExpression;
    @SerializedName("is_sync")
    public Boolean isSync;

    @SerializedName("description")
    public String description;
    @SerializedName("create_date")
    public String createDate;
    @SerializedName("update_date")
    public String updateDate;
    @SerializedName("content")
    public String content;
    @SerializedName("entity_id")
    public String entityId;

    // byte 参数仅用于区分重载
    public ScheduledJob(Builder builder, byte b) {
        this(builder);
    }

    private ScheduledJob(Builder builder) {
        clientId = builder.clientId;
        jobName = builder.jobName;
        aliasName = builder.aliasName;
        jobGroup = builder.jobGroup;
        jobTrigger = builder.jobTrigger;
        cronExpression = builder.cronExpression;
        isSync = builder.isSync;
        description = builder.description;
        createDate = builder.createDate;
        updateDate = builder.updateDate;
        content = builder.content;
        entityId = builder.entityId;
    }


    /**
     * 构建器
     */
    public static final class Builder   {

        public String clientId;
        public String jobName;
        public String aliasName;
        /**
         * jobGroup, jobTrigger, description, createDate and updateDate are package-private, so
         * callers outside this package cannot set them and the built job gets null for each.
         */
        String jobGroup;
        String jobTrigger;
        public String cronExpression;
        public Boolean isSync;
        String description;
        String createDate;
        String updateDate;
        public String content;
        public String entityId;


        // byte 参数仅用于区分重载
        public Builder(byte b) {
            this();
        }

        private Builder() {
        }


    }


}
