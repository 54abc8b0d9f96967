/*
 * Holds one extension entry attached to a route point through pointClientId, with its own client
 * id, a name, the point's name and the date in cjsj. It is built empty or through the full
 * constructor, whose parameters follow the field order.
 */
package com.soldelio.pocket.database.greendao.entity;

import java.util.Date;

/**
 * Entity mapped to table "ROUTE_POINT_EXTENSION" by RoutePointExtensionDao; the fields are in column order.
 */
public class RoutePointExtension {

    public Long id;
    public String clientId;
    public String pointClientId;
    public String name;
    public String pointName;
    public Date cjsj;

    public RoutePointExtension() {
    }

    public RoutePointExtension(Long id, String clientId, String pointClientId, String name, String pointName, Date cjsj) {
        this.id = id;
        this.clientId = clientId;
        this.pointClientId = pointClientId;
        this.name = name;
        this.pointName = pointName;
        this.cjsj = cjsj;
    }
}
