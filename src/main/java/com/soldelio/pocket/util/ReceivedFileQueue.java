package com.soldelio.pocket.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Paths of the files received over Bluetooth that wait to be stored, oldest first, and the app's
 * package info.
 */
public final class ReceivedFileQueue {

    public static final List<String> filePaths = new ArrayList<>();

    private ReceivedFileQueue() {
    }

    public static PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }
}
