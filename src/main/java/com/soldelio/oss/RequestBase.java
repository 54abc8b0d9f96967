/*
 * Holds the OSS client used by request subclasses. When setClient runs while OssEndpoint.endpoint
 * is set, it rewrites that client's endpoint through reflection. pointAt reads the client's
 * private mOss field, then sets endpointURI on it and endpoint on its internalRequestOperation.
 * These names must match the SDK's private fields, or setClient throws IllegalStateException.
 */
package com.soldelio.oss;

import com.alibaba.sdk.android.oss.OSS;

public class RequestBase {
    protected OSS client;

    public final void setClient(OSS client) {
        this.client = client;
        if (OssEndpoint.endpoint != null) {
            pointAt(client, java.net.URI.create(OssEndpoint.endpoint));
        }
    }

    /** Moves the SDK client's endpoint (fixed when the caller built it) to the setting's. */
    private static void pointAt(OSS client, java.net.URI endpoint) {
        try {
            Object impl = field(client, "mOss");
            set(impl, "endpointURI", endpoint);
            set(field(impl, "internalRequestOperation"), "endpoint", endpoint);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("OSS client can't be pointed at " + endpoint, e);
        }
    }

    /**
     * getDeclaredField searches only the runtime class itself, so a field declared in a superclass
     * raises NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static void set(Object owner, String name, Object value) throws ReflectiveOperationException {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }
}
