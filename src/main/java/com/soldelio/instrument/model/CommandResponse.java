package com.soldelio.instrument.model;

/**
 * success starts true, and the parser only ever sets it to false.
 */
public class CommandResponse {
    /** 命令有效性验证. */
    public Boolean success = true;
    /** 错误消息. */
    public String errorMessage;
    public Integer code;
    public String detail = "";
    public String text;
    public String value;

    protected String rawResponse = "";
}
