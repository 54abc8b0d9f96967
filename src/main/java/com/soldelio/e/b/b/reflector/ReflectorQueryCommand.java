package com.soldelio.e.b.b.reflector;

import com.soldelio.instrument.model.CommandResponse;
import com.soldelio.instrument.model.ReflectorType;

public final class ReflectorQueryCommand extends CommandResponse {
    public Integer typeIndex;
    public Integer typeCount;
    public ReflectorType reflectorInfo;

    /**
     * Both counters start null and nothing here fills them. Encoding is inherited.
     */
    public ReflectorQueryCommand(ReflectorType reflectorInfo) {
        this.typeIndex = null;
        this.typeCount = null;

        this.reflectorInfo = reflectorInfo;
        super.code = 2;
        super.text = "*/PG";
        super.description = "反射器类型设置输入";
    }
}
