/*
 * Checked exception carrying no message or cause, declared by the command reply parsers.
 */
package com.soldelio.instrument.command.error;

/**
 * 用于存放命令执行时的错误.
 */
public final class CommandException extends Exception {
    public CommandException() {
    }
}
