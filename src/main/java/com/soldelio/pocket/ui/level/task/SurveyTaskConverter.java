/*
 * Builds a new SurveyTask entity from a downloaded TaskRecord by copying each matching field,
 * storing serialNumber as sortOrder.
 */
package com.soldelio.pocket.ui.level.task;

import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.database.greendao.entity.SurveyTask;
import com.soldelio.web.sdk.model.export.TaskRecord;

public final class SurveyTaskConverter {

    public static SurveyTask convert(TaskRecord record) {
        SurveyTask task = new SurveyTask();
        // A null createTime leaves the entity's createTime unset; otherwise the string is parsed
        // with an empty pattern argument.
        if (record.createTime != null) {
            task.createTime = DateTimes.parseDate(record.createTime, "");
        }
        task.groupClientId = record.groupClientId;
        task.innerCode = record.innerCode;
        task.loginUserName = record.loginUserName;
        task.orgClientId = record.orgClientId;
        task.orgName = record.orgName;
        task.taskClientId = record.taskClientId;
        task.taskName = record.taskName;
        task.taskRouteName = record.taskRouteName;
        task.taskCatalogClientId = record.taskCatalogClientId;
        task.taskCatalogName = record.taskCatalogName;
        task.taskRouteClientId = record.taskRouteClientId;
        task.parentClientId = record.parentClientId;
        task.sortOrder = record.serialNumber;

        return task;
    }
}
