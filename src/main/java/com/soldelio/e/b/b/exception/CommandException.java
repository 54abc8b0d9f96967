package com.soldelio.e.b.b.exception;

/**
 * @description : 自定义指令异常
 */

public final class CommandException extends Exception {

}
