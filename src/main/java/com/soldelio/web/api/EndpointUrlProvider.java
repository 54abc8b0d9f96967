package com.soldelio.web.api;

import com.soldelio.web.UrlProvider;

/**
 * The logged-in session: getUrl gives the session cookie, which every client sends as the
 * Authorization header.
 */
public abstract class EndpointUrlProvider implements UrlProvider {

    public String getAuthorization() {
        return getUrl();
    }

    public String getAuthToken() {
        return getUrl();
    }
}
