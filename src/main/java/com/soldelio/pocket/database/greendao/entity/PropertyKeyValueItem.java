/*
 * Holds one property entry: a key and a value, each with a display name, plus a memo, a creation
 * date, a catalog and the client id of the round it belongs to. It is built empty or through the
 * full constructor, whose parameters follow the field order; getId is its only accessor.
 */
package com.soldelio.pocket.database.greendao.entity;

import java.util.Date;

/**
 * Entity mapped to table "PROPERTY_KEY_VALUE_ITEM" by PropertyKeyValueItemDao; the fields are in column order.
 */
public class PropertyKeyValueItem {

    /**
     * Boxed Long, so it is null when the empty constructor was used and no id was assigned.
     */
    public Long id;
    public String clientId;
    public String propertyKey;
    public String propertyKeyName;
    public String propertyValue;
    public String propertyValueName;
    public String memo;
    public Date createDate;
    public String catalog;
    public String routeDataRoundClientId;

    public PropertyKeyValueItem() {
    }

    public PropertyKeyValueItem(Long id, String clientId, String propertyKey, String propertyKeyName, String propertyValue, String propertyValueName, String memo, Date createDate, String catalog, String routeDataRoundClientId) {
        this.id = id;
        this.clientId = clientId;
        this.propertyKey = propertyKey;
        this.propertyKeyName = propertyKeyName;
        this.propertyValue = propertyValue;
        this.propertyValueName = propertyValueName;
        this.memo = memo;
        this.createDate = createDate;
        this.catalog = catalog;
        this.routeDataRoundClientId = routeDataRoundClientId;
    }

    public Long getId() {
        return id;
    }
}
