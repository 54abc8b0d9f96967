package com.soldelio.stub.server;

/**
 * Stand-in for the app's backend (stubs/server): answers the requests under one path. The value
 * returned goes out as the envelope's data; a Reply is sent as it is, a byte array as the raw body; an
 * ApiError as a refusal.
 */
public interface Handler {
    Object handle(Request request) throws Exception;
}
