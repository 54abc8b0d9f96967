/*
 * Plain holder for one INSTRUMENT row: a name, creation and update dates, brand, type and model
 * each held in a pair of fields such as brand and brandName, and a Bluetooth address. Fields are
 * filled by the all-fields constructor or directly; getId is the only accessor.
 */
package com.soldelio.pocket.database.greendao.entity;

import java.util.Date;

/**
 * Entity mapped to table "INSTRUMENT" by InstrumentDao; the fields are in column order.
 */
public class Instrument {

    public Long id;
    public String name;
    public Date createDate;
    public Date updateDate;
    public String brand;
    public String brandName;
    public String instrumentType;
    public String instrumentTypeName;
    public String instrumentModel;
    public String instrumentModelName;
    /**
     * Stored as a plain String; nothing here checks its format.
     */
    public String bluetoothAddress;

    public Instrument() {
    }

    /**
     * Arguments follow field order; with nine adjacent Strings, a swapped pair compiles but stores
     * the wrong values.
     */
    public Instrument(Long id, String name, Date createDate, Date updateDate, String brand, String brandName, String instrumentType, String instrumentTypeName, String instrumentModel, String instrumentModelName, String bluetoothAddress) {
        this.id = id;
        this.name = name;
        this.createDate = createDate;
        this.updateDate = updateDate;
        this.brand = brand;
        this.brandName = brandName;
        this.instrumentType = instrumentType;
        this.instrumentTypeName = instrumentTypeName;
        this.instrumentModel = instrumentModel;
        this.instrumentModelName = instrumentModelName;
        this.bluetoothAddress = bluetoothAddress;
    }

    public Long getId() {
        return id;
    }
}
