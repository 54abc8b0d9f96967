/*
 * Shared record state that subclasses set directly; enabled starts true and tag and remark start
 * empty.
 */
package com.soldelio.model2;

public class BaseRecord {
    public String code;

    public String label;

    public Integer level;

    public Boolean enabled = true;

    protected String tag = "";

    public String remark = "";
}
