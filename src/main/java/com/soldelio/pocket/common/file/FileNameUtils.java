package com.soldelio.pocket.common.file;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * File names: the parts of a path, and new names for copies, uploads and exports.
 */
public final class FileNameUtils {

    public static final String EXTENSION_SEPARATOR = ".";

    /** Extension without the dot ("a/b.txt" gives "txt"), or "" when the name has none. */
    public static String getExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf(EXTENSION_SEPARATOR);
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /** The last part of the path, extension included. */
    public static String getFileName(String path) {
        return new File(path).getName();
    }

    /** 32 random hex digits. */
    public static String randomName() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String generateName() {
        return randomName();
    }

    public static String newId() {
        return randomName();
    }

    /** The current time as yyyyMMddHHmmssSSS, for export files that sort by time. */
    public static String createFileName() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
    }

    public static String generateFileName() {
        return createFileName();
    }

    /** "_" and the current time, to set a copy apart from a file of the same name. */
    public static String uniqueSuffix() {
        return "_" + createFileName();
    }
}
