/*
 * Encodes the "*DHF" request with code 5 as "*DHF\r"; it takes no arguments and response parsing
 * is inherited.
 */
package com.soldelio.e.b.b.rotation;

import com.soldelio.instrument.model.CommandResponse;

/**
 * @description : 进行FACE1面和FACE2面旋转
 */
public final class DualFaceRotateCommand extends CommandResponse {
    public DualFaceRotateCommand() {
        super.text = "*DHF";
        super.code = 5;
        super.description = "F1(FACE1）面和F2(FACE2）面旋转";
    }

    @Override
    public String encode() {
        return this.text +"\r";
    }
}
