/*
 * Holds one route row as public fields and passes it between Android components as a Parcelable.
 * Besides the 14 stored fields it carries pType, which the full constructor does not set but which
 * is parceled, so a value stored there survives a trip through a Parcel. writeToParcel and the
 * protected Parcel constructor handle the same 15 values in the same order, so the two must be
 * changed together.
 */
package com.soldelio.pocket.database.greendao.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * Entity mapped to table "ROUTE" by RouteDao; the fields are in column order.
 */
public class Route implements Parcelable {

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
    /**
     * Boxed Boolean, so null is possible and is parceled as null.
     */
    public Boolean local;

    /**
     * Not stored: the type of the route's parent, filled by the route queries.
     */
    public String pType;

    public Route() {
    }

    /**
     * Takes the 14 stored fields in column order and leaves pType null, so a Route built here has
     * no parent type until one is assigned.
     */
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

    /**
     * Reads the 15 values in the order writeToParcel wrote them, ending with pType. Reordering
     * them in only one of the two methods shifts values into the wrong fields or fails on a cast.
     */
    protected Route(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.clientId = (String) in.readValue(String.class.getClassLoader());
        this.name = (String) in.readValue(String.class.getClassLoader());
        this.cjr = (String) in.readValue(String.class.getClassLoader());
        // Parcel has no dedicated Date type, so the Date comes back through Java serialization.
        this.cjsj = (Date) in.readValue(Date.class.getClassLoader());
        this.xh = (Integer) in.readValue(Integer.class.getClassLoader());
        this.parentClientId = (String) in.readValue(String.class.getClassLoader());
        this.groupClientId = (String) in.readValue(String.class.getClassLoader());
        this.innerCode = (String) in.readValue(String.class.getClassLoader());
        this.type = (String) in.readValue(String.class.getClassLoader());
        this.funItem = (String) in.readValue(String.class.getClassLoader());
        this.modelCode = (String) in.readValue(String.class.getClassLoader());
        this.monitorItemType = (String) in.readValue(String.class.getClassLoader());
        this.local = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.pType = (String) in.readValue(String.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(clientId);
        dest.writeValue(name);
        dest.writeValue(cjr);
        dest.writeValue(cjsj);
        dest.writeValue(xh);
        dest.writeValue(parentClientId);
        dest.writeValue(groupClientId);
        dest.writeValue(innerCode);
        dest.writeValue(type);
        dest.writeValue(funItem);
        dest.writeValue(modelCode);
        dest.writeValue(monitorItemType);
        dest.writeValue(local);
        dest.writeValue(pType);
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The static factory that Parcelable needs; it builds each Route through the protected Parcel
     * constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<Route> CREATOR = new Creator<Route>() {
        @Override
        public Route createFromParcel(Parcel source) {
            return new Route(source);
        }

        @Override
        public Route[] newArray(int size) {
            return new Route[size];
        }
    };
}
