// Stand-in for the RxPermissionHelper the monitor console creates (origin unknown): an
// RxPermissions bound to its activity.
package com.rx.permissions;

import android.app.Activity;

import com.tbruyelle.rxpermissions2.RxPermissions;

public class RxPermissionHelper extends RxPermissions {

    public RxPermissionHelper(Activity activity) {
        super(activity);
    }
}
