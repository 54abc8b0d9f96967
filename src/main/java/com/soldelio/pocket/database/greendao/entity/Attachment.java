/*
 * Plain holder for one ATTACHMENT row: a file's names and path, its description, a time held as
 * text, its size, and the entity it belongs to given by entityClass and entityId. Fields are
 * filled by the all-fields constructor or directly; setFileDescription is the only setter.
 */
package com.soldelio.pocket.database.greendao.entity;

/**
 * Entity mapped to table "ATTACHMENT" by AttachmentDao; the fields are in column order.
 */
public class Attachment {

    public Long id;
    public String key;
    public String storageName;
    public String originalName;
    public String extensionName;
    public String filePath;
    public String fileDescription;
    public String time;
    /**
     * size and entityClass are primitives, so they are 0 on a new object and can never be null,
     * unlike the other fields.
     */
    public long size;
    public int entityClass;
    public String entityId;
    public String author;

    public Attachment() {
    }

    /**
     * Arguments follow field order; the many adjacent Strings mean a shifted argument still
     * compiles.
     */
    public Attachment(Long id, String key, String storageName, String originalName, String extensionName, String filePath, String fileDescription, String time, long size, int entityClass, String entityId, String author) {
        this.id = id;
        this.key = key;
        this.storageName = storageName;
        this.originalName = originalName;
        this.extensionName = extensionName;
        this.filePath = filePath;
        this.fileDescription = fileDescription;
        this.time = time;
        this.size = size;
        this.entityClass = entityClass;
        this.entityId = entityId;
        this.author = author;
    }

    public Long getId() {
        return id;
    }

    public void setFileDescription(String fileDescription) {
        this.fileDescription = fileDescription;
    }
}
