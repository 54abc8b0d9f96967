/*
 * Record preset to code "FML" at level 1; getFullCode returns code plus CRLF, "FML\r\n" by
 * default.
 */
package com.soldelio.model.instrument.protocol;

import com.soldelio.model2.BaseRecord;

public final class FmlRecord extends BaseRecord {
    public FmlRecord() {
        this.code = "FML";
        this.tag = "";
        this.level = 1;
    }

    public Double upperBound;

    public Double lowerBound;

    public final String getFullCode() {
        return this.code + Constants.CRLF;
    }
}
