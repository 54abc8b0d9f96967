/*
 * Describes the "*PG" request with code 2; typeIndex, typeValue and typeName are public, unset
 * here, and encoding is inherited.
 */
package com.soldelio.e.b.b.distance;

import com.soldelio.instrument.model.CommandResponse;

/**
 * @description : 反射器类型切换查询
 */
public final class ReflectorTypeQueryCommand extends CommandResponse {
    public Integer typeIndex;
    public Double typeValue;
    public String typeName;

    public ReflectorTypeQueryCommand() {
        super.code = 2;
        super.text = "*PG";
        super.description = "反射器类型切换查询";
    }
}
