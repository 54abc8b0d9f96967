package com.soldelio.pocket.database.greendao.entity;

import java.util.Date;

/**
 * Entity mapped to table "PROJECT_ENTITY" by ProjectEntityDao; the fields are in column order.
 */
public class ProjectEntity {

    public Long id;
    public String projectKey;
    public String projectName;
    public String clientId;
    public String projectCode;
    public String projectDesc;
    public Integer projectOrder;
    public Date projectDate;
    public String monitorType;
    public String monitorTypeName;
    public String projectType;
    public String projectTypeName;
    public String ownerType;
    public Boolean enabled;
    public Boolean isPrivate;
    public String jsonString;
    public String userName;
    public String teamId;
    public String teamName;
    public String orgId;
    public String orgName;
    public Long changeNo;

    public ProjectEntity() {
    }

    public ProjectEntity(Long id, String projectKey, String projectName, String clientId, String projectCode, String projectDesc, Integer projectOrder, Date projectDate, String monitorType, String monitorTypeName, String projectType, String projectTypeName, String ownerType, Boolean enabled, Boolean isPrivate, String jsonString, String userName, String teamId, String teamName, String orgId, String orgName, Long changeNo) {
        this.id = id;
        this.projectKey = projectKey;
        this.projectName = projectName;
        this.clientId = clientId;
        this.projectCode = projectCode;
        this.projectDesc = projectDesc;
        this.projectOrder = projectOrder;
        this.projectDate = projectDate;
        this.monitorType = monitorType;
        this.monitorTypeName = monitorTypeName;
        this.projectType = projectType;
        this.projectTypeName = projectTypeName;
        this.ownerType = ownerType;
        this.enabled = enabled;
        this.isPrivate = isPrivate;
        this.jsonString = jsonString;
        this.userName = userName;
        this.teamId = teamId;
        this.teamName = teamName;
        this.orgId = orgId;
        this.orgName = orgName;
        this.changeNo = changeNo;
    }

    public Long getId() {
        return id;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }
}
