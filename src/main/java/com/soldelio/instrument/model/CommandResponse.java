package com.soldelio.instrument.model;

import com.soldelio.e.b.b.exception.CommandException;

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

    protected String description = "";

    /** The command line sent to the instrument: its text ended by a carriage return. */
    public String encode() {
        return text + "\r";
    }

    /** returnMessage is the reply in hex, errorMessage the reply text; see ResponseParser. */
    public CommandResponse parseResponse(String returnMessage, String errorMessage) throws CommandException {
        ResponseParser.parseResponse(returnMessage, errorMessage, this);
        return this;
    }
}
