package com.soldelio.geodesy.adjust;

/**
 * 带名称的数值
 */
public final class NamedValue {
    /**
     * stub for name
     */
    String name = "";
    /**
     * stub for value
     */
    Double value = 0d;

    public NamedValue() {
    }

    /**
     * Unlike the no-argument constructor, this may store a null value.
     */
    public NamedValue(String name, Double value) {
        this.name = name;
        this.value = value;
    }
}
