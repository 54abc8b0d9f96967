package com.soldelio.web.api;

/**
 * The backend's address, one setting for every client (ApiClient, SdkConfig, SdkDefaultConfig).
 * Null keeps the hosts written in those classes. A run sets it with the system property
 * pocket.server (for example http://127.0.0.1:8080/), a test by assigning service.
 */
public final class ServiceHolder {
    public static ServiceHolder service = System.getProperty("pocket.server") == null ? null
            : new ServiceHolder(System.getProperty("pocket.server"));

    private final String baseUrl;

    public ServiceHolder(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
