/*
 * Holds one repository row with its ids, name, owner, counts, description and mirror URL, built
 * empty or through the full constructor in field order.
 */
package com.soldelio.pocket.database.greendao.entity;

/**
 * Entity mapped to table "REPOS" by ReposDao; the fields are in column order.
 */
public class Repo {

    public Long id;
    public Long repoId;
    public Long orgIdd;
    public String name;
    public Integer ownerId;
    /**
     * isPrivate, fork and hasIssues are Integer rather than Boolean, so code that reads them as
     * flags must compare numbers and allow for null.
     */
    public Integer isPrivate;
    public Integer fork;
    public String description;
    public Integer forks;
    public Integer watchers;
    public Integer hasIssues;
    public String mirrorUrl;

    public Repo() {
    }

    public Repo(Long id, Long repoId, Long orgIdd, String name, Integer ownerId, Integer isPrivate, Integer fork, String description, Integer forks, Integer watchers, Integer hasIssues, String mirrorUrl) {
        this.id = id;
        this.repoId = repoId;
        this.orgIdd = orgIdd;
        this.name = name;
        this.ownerId = ownerId;
        this.isPrivate = isPrivate;
        this.fork = fork;
        this.description = description;
        this.forks = forks;
        this.watchers = watchers;
        this.hasIssues = hasIssues;
        this.mirrorUrl = mirrorUrl;
    }
}
