/*
 * Collects everything written to it in one in-memory StringBuilder and hands the text back through
 * toString. close and flush do nothing, so writing after close still works and the text stays
 * readable.
 */
package com.soldelio.pocket.common.io.writer;

import java.io.Serializable;
import java.io.Writer;

public final class StringBuilderWriter extends Writer implements Serializable {

    private final StringBuilder buffer;

    public StringBuilderWriter() {
        this.buffer = new StringBuilder();
    }

    /**
     * Starts with a capacity of four characters; the buffer grows as text is added.
     */
    public StringBuilderWriter(byte marker) {
        this.buffer = new StringBuilder(4);
    }

    public final Writer append(char c) {
        buffer.append(c);
        return this;
    }

    /**
     * Unlike write(String), a null sequence is not skipped: StringBuilder appends the text "null".
     */
    public final Writer append(CharSequence csq) {
        buffer.append(csq);
        return this;
    }

    public final Writer append(CharSequence csq, int start, int end) {
        buffer.append(csq, start, end);
        return this;
    }

    public final void close() {
    }

    public final void flush() {
    }

    public final void write(String str) {
        // Null strings are ignored rather than written.
        if (str != null) {
            buffer.append(str);
        }
    }

    public final void write(char[] cbuf, int off, int len) {
        if (cbuf != null) {
            buffer.append(cbuf, off, len);
        }
    }

    public final String toString() {
        return buffer.toString();
    }

}
