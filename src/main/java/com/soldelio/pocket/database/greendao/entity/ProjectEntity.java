/*
 * Holds one project row as public fields and lets it move between Android components as a
 * Parcelable. writeToParcel writes all 22 fields with Parcel.writeValue in declaration order. The
 * protected Parcel constructor, reached through CREATOR, reads them back in the same order and
 * casts each one. The two sequences must stay in step: adding, removing or reordering a field in
 * only one of them shifts every later value and gives a ClassCastException or wrong data.
 */
package com.soldelio.pocket.database.greendao.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * Entity mapped to table "PROJECT_ENTITY" by ProjectEntityDao; the fields are in column order.
 */
public class ProjectEntity implements Parcelable {

    /**
     * Every field here is boxed, so each can be null; writeValue records a null marker and
     * readValue returns null for it.
     */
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
    /**
     * enabled and isPrivate are Boolean objects, so a project may have neither true nor false set.
     */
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

    /**
     * Reads the values in exactly the order writeToParcel wrote them, casting each Object that
     * readValue returns. If the two orders disagree, reading either fails at the first wrong cast
     * or silently fills a field with its neighbour's value. For example, swapping projectKey and
     * projectName in only one method would swap the two strings with no error.
     */
    protected ProjectEntity(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.projectKey = (String) in.readValue(String.class.getClassLoader());
        this.projectName = (String) in.readValue(String.class.getClassLoader());
        this.clientId = (String) in.readValue(String.class.getClassLoader());
        this.projectCode = (String) in.readValue(String.class.getClassLoader());
        this.projectDesc = (String) in.readValue(String.class.getClassLoader());
        this.projectOrder = (Integer) in.readValue(Integer.class.getClassLoader());
        // Parcel has no dedicated Date type, so writeValue stores the Date through Java
        // serialization and this read returns a new Date equal to the one written.
        this.projectDate = (Date) in.readValue(Date.class.getClassLoader());
        this.monitorType = (String) in.readValue(String.class.getClassLoader());
        this.monitorTypeName = (String) in.readValue(String.class.getClassLoader());
        this.projectType = (String) in.readValue(String.class.getClassLoader());
        this.projectTypeName = (String) in.readValue(String.class.getClassLoader());
        this.ownerType = (String) in.readValue(String.class.getClassLoader());
        this.enabled = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.isPrivate = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.jsonString = (String) in.readValue(String.class.getClassLoader());
        this.userName = (String) in.readValue(String.class.getClassLoader());
        this.teamId = (String) in.readValue(String.class.getClassLoader());
        this.teamName = (String) in.readValue(String.class.getClassLoader());
        this.orgId = (String) in.readValue(String.class.getClassLoader());
        this.orgName = (String) in.readValue(String.class.getClassLoader());
        this.changeNo = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * flags is not used; the same 22 values are written in every case.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(projectKey);
        dest.writeValue(projectName);
        dest.writeValue(clientId);
        dest.writeValue(projectCode);
        dest.writeValue(projectDesc);
        dest.writeValue(projectOrder);
        dest.writeValue(projectDate);
        dest.writeValue(monitorType);
        dest.writeValue(monitorTypeName);
        dest.writeValue(projectType);
        dest.writeValue(projectTypeName);
        dest.writeValue(ownerType);
        dest.writeValue(enabled);
        dest.writeValue(isPrivate);
        dest.writeValue(jsonString);
        dest.writeValue(userName);
        dest.writeValue(teamId);
        dest.writeValue(teamName);
        dest.writeValue(orgId);
        dest.writeValue(orgName);
        dest.writeValue(changeNo);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static field. createFromParcel hands the Parcel to the protected
     * constructor, and newArray only allocates an array of nulls of the requested size.
     */
    public static final Creator<ProjectEntity> CREATOR = new Creator<ProjectEntity>() {
        @Override
        public ProjectEntity createFromParcel(Parcel source) {
            return new ProjectEntity(source);
        }

        @Override
        public ProjectEntity[] newArray(int size) {
            return new ProjectEntity[size];
        }
    };
}
