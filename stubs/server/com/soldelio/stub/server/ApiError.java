package com.soldelio.stub.server;

/**
 * Stand-in for the app's backend (stubs/server): a refusal, sent as the envelope with this code
 * and message, under HTTP 200 unless another status is given (for calls whose client reads only
 * the HTTP status).
 */
public final class ApiError extends Exception {
    public final int code;
    final int status;

    public ApiError(int code, String message) {
        this(code, message, 200);
    }

    ApiError(int code, String message, int status) {
        super(message);
        this.code = code;
        this.status = status;
    }
}
