package com.soldelio.web;

/**
 * Supplies the base URL that a request's Retrofit is built on.
 */
public interface UrlProvider {
    String getUrl();
}
