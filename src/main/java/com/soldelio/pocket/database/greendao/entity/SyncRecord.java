/*
 * Plain record of one sync entry: a nullable boxed id, an int type, three long timestamps and four
 * strings, all public and set by the full constructor or by direct assignment. clone() is widened
 * to public and makes a shallow field-by-field copy through Object.clone.
 */
package com.soldelio.pocket.database.greendao.entity;

public class SyncRecord implements Cloneable {
    public Long id;

    public int type;

    public String name;

    public long createdAt;

    public long updatedAt;

    public long syncedAt;

    public String path;

    public String hash;

    public String status;

    public SyncRecord(Long id, int type, String name, long createdAt, long updatedAt, long syncedAt, String path,
            String hash, String status) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.syncedAt = syncedAt;
        this.path = path;
        this.hash = hash;
        this.status = status;
    }

    /**
     * Leaves id and the strings null and type and the three timestamps at 0.
     */
    public SyncRecord() {
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

}
