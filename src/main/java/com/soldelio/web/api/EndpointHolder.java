package com.soldelio.web.api;

/**
 * Holds the current session; null or an empty cookie means no Authorization header is sent.
 */
public final class EndpointHolder {
    public static EndpointUrlProvider endpoint;
}
