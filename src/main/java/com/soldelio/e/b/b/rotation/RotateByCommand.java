/*
 * Encodes a relative rotation as "*DHI", the signed horizontal angle, "VI", the signed vertical
 * angle and a carriage return. Each angle is formatted by CoordUtil.formatDmsSeconds. The angles
 * are set only by the two-argument constructor; the no-argument one sets just text, code and
 * description.
 */
package com.soldelio.e.b.b.rotation;

import com.soldelio.model.survey.CoordUtil;
import com.soldelio.instrument.model.CommandResponse;

/**
 * @description : 旋转指定角度
 */
public final class RotateByCommand extends CommandResponse {
    protected Double horizontalAngle;
    protected Double verticalAngle;

    public RotateByCommand(Double horizontalAngle, Double verticalAngle) {
        this.horizontalAngle = horizontalAngle;
        this.verticalAngle = verticalAngle;
        initialize();
    }

    private void initialize() {
        super.text = "*DHI";
        super.code = 5;
        super.description = "旋转指定角度";
    }

    public RotateByCommand() {
        initialize();
    }
    
    @Override
    public String encode() {
        // 正角度加"+"前缀，否则加"-"前缀
        String horizontalCode ="";
        String horizontalStr= CoordUtil.formatDmsSeconds(this.horizontalAngle);
        // Only a strictly positive angle gets "+"; zero and negative values get "-" before the
        // formatted text, so an angle of 0.0 is sent as "-" plus its formatted form.
        if (this.horizontalAngle > 0){
            horizontalCode ="+"+ horizontalStr;
        }else {
            horizontalCode ="-"+ horizontalStr;
        }
        String verticalCode ="";
        String verticalStr= CoordUtil.formatDmsSeconds(this.verticalAngle);
        if (this.verticalAngle > 0){
            verticalCode ="+"+ verticalStr;
        }else {
            verticalCode ="-"+ verticalStr;
        }
        return this.text + horizontalCode + "VI" + verticalCode+"\r";
    }
}
