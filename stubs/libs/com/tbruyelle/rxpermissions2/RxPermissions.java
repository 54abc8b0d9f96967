// Stand-in for tbruyelle RxPermissions 0.9 (rxpermissions2): answers from the Android permission
// state and asks for what is missing; the asking is shared with the PictureSelector copy of it.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;

import io.reactivex.Observable;

public class RxPermissions {

    private final com.luck.picture.lib.permissions.RxPermissions asker;

    public RxPermissions(Activity activity) {
        asker = new com.luck.picture.lib.permissions.RxPermissions(activity);
    }

    /** Emits true once when every permission is granted, else false. */
    public Observable<Boolean> request(String... permissions) {
        return asker.request(permissions);
    }
}
