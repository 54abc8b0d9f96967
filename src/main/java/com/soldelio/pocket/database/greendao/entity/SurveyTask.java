/*
 * Holds one survey task row: the task's client id and name, and the client id and name of its
 * catalog, its route and its organisation. It also keeps the login user name, a creation time, a
 * sort order and the innerCode, parentClientId and groupClientId values. It is built empty or
 * through the full constructor, whose 15 parameters follow the field order, and has no accessors.
 */
package com.soldelio.pocket.database.greendao.entity;

import java.util.Date;

/**
 * Entity mapped to table "SURVEY_TASK" by SurveyTaskDao; the fields are in column order.
 */
public class SurveyTask {

    public Long id;
    public String taskClientId;
    public String taskName;
    public String taskCatalogClientId;
    public String taskCatalogName;
    public String taskRouteClientId;
    public String taskRouteName;
    public String orgClientId;
    public String orgName;
    public String loginUserName;
    public Date createTime;
    /**
     * Boxed Integer, so a task may have no sort order; a comparator that unboxes it must handle
     * null.
     */
    public Integer sortOrder;
    public String innerCode;
    public String parentClientId;
    public String groupClientId;

    public SurveyTask() {
    }

    public SurveyTask(Long id, String taskClientId, String taskName, String taskCatalogClientId, String taskCatalogName, String taskRouteClientId, String taskRouteName, String orgClientId, String orgName, String loginUserName, Date createTime, Integer sortOrder, String innerCode, String parentClientId, String groupClientId) {
        this.id = id;
        this.taskClientId = taskClientId;
        this.taskName = taskName;
        this.taskCatalogClientId = taskCatalogClientId;
        this.taskCatalogName = taskCatalogName;
        this.taskRouteClientId = taskRouteClientId;
        this.taskRouteName = taskRouteName;
        this.orgClientId = orgClientId;
        this.orgName = orgName;
        this.loginUserName = loginUserName;
        this.createTime = createTime;
        this.sortOrder = sortOrder;
        this.innerCode = innerCode;
        this.parentClientId = parentClientId;
        this.groupClientId = groupClientId;
    }
}
