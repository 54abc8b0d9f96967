package com.soldelio.oss;

/**
 * The OSS endpoint setting: null keeps the host that each caller gives its OSSClient; a run or
 * test sets it (or -Dpocket.oss=http://127.0.0.1:port) to point uploads at another object store.
 */
public final class OssEndpoint {
    public static String endpoint = System.getProperty("pocket.oss");

    private OssEndpoint() {
    }
}
