package com.soldelio.pocket.util;

/**
 * File type from the name.
 */
public final class FileTypeUtil {

    /** Lower-case extension without the dot, or "" when the name has none. */
    public static String getFileExtension(String path) {
        int slash = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        int dot = path.lastIndexOf('.');
        return dot > slash ? path.substring(dot + 1).toLowerCase() : "";
    }
}
