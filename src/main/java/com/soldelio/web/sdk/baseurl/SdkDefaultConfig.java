package com.soldelio.web.sdk.baseurl;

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

    // Always returns the fixed host; the stored base URL is not used here.
    @Override
    public final String getUrl() {
        return "https://api.service.example";
    }
}
