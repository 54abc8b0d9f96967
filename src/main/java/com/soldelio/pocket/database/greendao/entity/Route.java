package com.soldelio.pocket.database.greendao.entity;

import java.util.Date;

/**
 * Entity mapped to table "ROUTE" by RouteDao; the fields are in column order.
 */
public class Route {

    public Long id;
    public String clientId;
    public String name;
    public String cjr;
    public Date cjsj;
    public Integer xh;
    public String parentClientId;
    public String groupClientId;
    public String innerCode;
    public String type;
    public String funItem;
    public String modelCode;
    public String monitorItemType;
    public Boolean local;

    /**
     * Not stored: the type of the route's parent, filled by the route queries.
     */
    public String pType;

    public Route() {
    }

    public Route(Long id, String clientId, String name, String cjr, Date cjsj, Integer xh, String parentClientId, String groupClientId, String innerCode, String type, String funItem, String modelCode, String monitorItemType, Boolean local) {
        this.id = id;
        this.clientId = clientId;
        this.name = name;
        this.cjr = cjr;
        this.cjsj = cjsj;
        this.xh = xh;
        this.parentClientId = parentClientId;
        this.groupClientId = groupClientId;
        this.innerCode = innerCode;
        this.type = type;
        this.funItem = funItem;
        this.modelCode = modelCode;
        this.monitorItemType = monitorItemType;
        this.local = local;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public void setMonitorItemType(String monitorItemType) {
        this.monitorItemType = monitorItemType;
    }
}
