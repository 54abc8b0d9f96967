package com.soldelio.pocket.widget;

/**
 * Binds one reading of a levelling record to the screen: the record side (getValue/setValue)
 * that each screen supplies, and its place (index) in the input order.
 */
public abstract class LevelTextWidget {

    public Integer index = 0;

    public abstract Double getValue();

    public abstract void setValue(Double value);

    public Double getResult() {
        return getValue();
    }
}
