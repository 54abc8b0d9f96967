package com.soldelio.web.sdk.baseurl;

import com.soldelio.web.UrlProvider;

/**
 * Supplies the auth host for SDK calls.
 */
public final class SdkConfig implements UrlProvider {
    private String baseUrl;

    public SdkConfig() {
    }

    public SdkConfig(String baseUrl) {
        // A null argument leaves baseUrl unset instead of assigning null.
        if (baseUrl != null) {
            this.baseUrl = baseUrl;
        }
    }

    // Always returns the fixed host; the stored base URL is not used here.
    @Override
    public final String getUrl() {
        return "https://auth.service.example";
    }
}
