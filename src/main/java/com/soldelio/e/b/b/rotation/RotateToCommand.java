/*
 * Encodes an absolute rotation as "*DHA", the formatted horizontal angle, "VA", the formatted
 * vertical angle and a carriage return, and reads back the instrument's answer. The angles come
 * from the two-argument constructor or from the two setters. parseResponse stores errorMessage as
 * detail, sets success and value from the prefixes of the two messages, and returns this.
 */
package com.soldelio.e.b.b.rotation;

import com.soldelio.model.survey.CoordUtil;
import com.soldelio.instrument.model.CommandResponse;
import com.soldelio.e.b.b.exception.CommandException;

/**
 * @description : 旋转到指定角度
 */
public final class RotateToCommand extends CommandResponse {
    protected Double horizontalAngle;

    /**
     * Together with setVerticalAngle, this is how an instance made with the no-argument
     * constructor receives its angles before encode.
     */
    public void setHorizontalAngle(Double horizontalAngle) {
        this.horizontalAngle = horizontalAngle;
    }

    public void setVerticalAngle(Double verticalAngle) {
        this.verticalAngle = verticalAngle;
    }

    protected  Double verticalAngle;


    public RotateToCommand(Double horizontalAngle, Double verticalAngle){
        this.horizontalAngle =horizontalAngle;
        this.verticalAngle =verticalAngle;
        initialize();
    }

    private void initialize(){
        super.text="*DHA";
        super.code=5;
        super.description="旋转到指定角度";
    }

    public RotateToCommand(){
        initialize();
    }

    @Override
    public String encode() {
        String horizontalStr= CoordUtil.formatDmsSeconds(this.horizontalAngle);
        String verticalStr= CoordUtil.formatDmsSeconds(this.verticalAngle);
        // If CoordUtil gives null for either angle, encode returns null rather than a partial
        // command string.
        if (horizontalStr==null || verticalStr==null){
            return null;
        }
        return this.text + horizontalStr + "VA" + verticalStr+"\r";
    }

    /***
     * 应答内容
     */
    @Override
    public RotateToCommand parseResponse(String returnMessage, String errorMessage) throws CommandException {
        this.detail =errorMessage;
        if (returnMessage ==null || errorMessage ==null){
            this.success=false;
            this.errorMessage="接收消息为Null";
        }else{
            // Checks run in order: a "15" prefix on returnMessage is a failure regardless of
            // errorMessage, then a "4F4B" prefix is success, then an "E" prefix on errorMessage is
            // a failure, and anything else fails with value "unknown".
            if(returnMessage.startsWith("15")){
                this.success = false;
                this.value ="确认失败回应";
            }else if (returnMessage.startsWith("4F4B")){
                this.success = true;
                this.value=errorMessage;
            }else if(errorMessage.startsWith("E")){
                this.success=false;
                this.value =errorMessage;
            }else{
                this.success = false;
                this.value = "unknown";
            }
        }
        return this;
    }
}
