package com.soldelio.pocket.util;

import android.util.Log;

import java.nio.charset.Charset;

/**
 * Bytes read from the instruments, as text and as hex.
 */
public final class ByteUtils {

    private static final Charset ASCII = Charset.forName("US-ASCII");

    public static String toText(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, ASCII);
    }

    /** The reply in hex, the form the last-reply slot's appSecret holds for the ACK/NAK check. */
    public static String bytesToString(byte[] bytes) {
        return toHexString(bytes);
    }

    public static String decode(byte[] bytes) {
        return toText(bytes);
    }

    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(String.format("%02X", b & 0xFF));
        }
        return builder.toString();
    }

    public static String bytesToHex(byte[] bytes) {
        return toHexString(bytes);
    }

    /** Logs the bytes as hex and as text. */
    public static void dump(byte[] bytes) {
        Log.d("ByteUtils", toHexString(bytes) + " " + toText(bytes));
    }
}
