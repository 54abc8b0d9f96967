package com.soldelio.stub.server;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend (stubs/server): a reply sent without the envelope (bare JSON),
 * or with extra headers.
 */
public final class Reply {
    final Object body;
    final boolean bare;
    final Map<String, String> headers = new LinkedHashMap<>();

    private Reply(Object body, boolean bare) {
        this.body = body;
        this.bare = bare;
    }

    /** The value alone, with no envelope around it. */
    public static Reply bare(Object body) {
        return new Reply(body, true);
    }

    /** The value in the envelope, with a header. */
    public static Reply withHeader(Object data, String name, String value) {
        Reply reply = new Reply(data, false);
        reply.headers.put(name, value);
        return reply;
    }
}
