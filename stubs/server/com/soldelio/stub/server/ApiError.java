package com.soldelio.stub.server;

/**
 * Stand-in for the app's backend (stubs/server): a refusal, sent as the envelope with this code
 * and message.
 */
public final class ApiError extends Exception {
    public final int code;

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}
