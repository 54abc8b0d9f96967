/*
 * Encodes a reflector setting as "/C", a space, the code of the given ReflectorType and CR LF. A
 * type whose code is 3, for example, yields "/C 3\r\n". Code 2 is set for every instance.
 */
package com.soldelio.e.b.b.reflector;

import com.soldelio.instrument.model.CommandResponse;
import com.soldelio.instrument.model.ReflectorType;

public final class ReflectorTypeSetCommand extends CommandResponse {
    private ReflectorType reflectorInfo;

    public ReflectorTypeSetCommand(ReflectorType reflectorInfo) {
        this.reflectorInfo = reflectorInfo;
        super.code = 2;
        super.text = "/C";
        super.description = "反射器类型设置输入";
    }

    @Override
    public String encode() {
        return this.text + " " + this.reflectorInfo.code + "\r\n";
    }
}
