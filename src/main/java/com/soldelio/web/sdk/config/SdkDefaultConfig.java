package com.soldelio.web.sdk.config;

import com.soldelio.web.UrlProvider;

/**
 * Supplies the API host for SDK calls.
 */
public final class SdkDefaultConfig implements UrlProvider {
    private String baseUrl;

    public SdkDefaultConfig() {
    }

    public SdkDefaultConfig(String baseUrl) {
        // A null argument leaves baseUrl unset instead of assigning null.
        if (baseUrl != null) {
            this.baseUrl = baseUrl;
        }
    }

    // The backend address setting (ServiceHolder) when set, else the fixed host.
    @Override
    public final String getUrl() {
        return baseUrl != null ? baseUrl : "https://api.service.example";
    }
}
