/*
 * Wraps a project id, name and list of lite records for JSON output under short keys. The id and
 * name are private and set only through the builder, and build() stores the builder's list
 * reference itself, so later changes to that list show in the project.
 */
package com.soldelio.pocket.model.totalstation;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SurveyProject {

    @SerializedName("p_id")
    private String projectId;

    @SerializedName("p_n")
    private String projectName;

    @SerializedName("lite_records")
    public List<LiteRecord> liteRecords;

    private SurveyProject(SurveyProjectBuilder builder) {
        projectId = builder.id;
        projectName = builder.name;
        liteRecords = builder.records;
    }

    public static SurveyProjectBuilder newBuilder() {
        return new SurveyProjectBuilder();
    }

    public static final class SurveyProjectBuilder {
        public String id;
        public String name;
        public List<LiteRecord> records;

        private SurveyProjectBuilder() {
        }

        public final SurveyProject build() {
            return new SurveyProject(this);
        }
    }
}
