/*
 * Receives each camera-permission result that PointImportFragment requests through RxPermissions
 * and reacts by case: a grant sets the fragment's permissionGranted flag and is logged, a denial
 * that may still be asked again is logged and shown as a toast, and a permanent denial only shows
 * a toast.
 */
package com.soldelio.pocket.ui.business.point.fragment;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.common.log.Log2;
import com.luck.picture.lib.permissions.Permission;

final class PermissionResultConsumer implements io.reactivex.functions.Consumer {

    final PointImportFragment fragment;

    PermissionResultConsumer(PointImportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object object) throws Exception {
        // The cast holds because requestEach emits one Permission object per requested permission.
        Permission permission = (Permission) object;
        if (permission.granted) {
            fragment.permissionGranted = true;
            Log2.logFormatted("testRxPermission CallBack onPermissionsGranted() : " + permission.name + " request granted , to do something...");
        } else if (permission.shouldShowRequestPermissionRationale) {
            Log2.logMessage("testRxPermission CallBack onPermissionsDenied() : " + permission.name + "request denied");
            ToastUtils.showLong("拒绝权限，等待下次询问哦");
        } else {
            ToastUtils.showLong("拒绝权限，不再弹出询问框，请前往APP应用设置中打开此权限");
        }
    }
}
