/*
 * Handles each camera permission result emitted by requestEach in LddcInfoImportFragment. A grant
 * sets the fragment's permissionGranted flag and logs it; a denial that can still be asked again
 * logs and shows a toast; a permanent denial shows a toast asking the user to enable the
 * permission in the app settings.
 */
package com.soldelio.pocket.ui.lddc;

import io.reactivex.functions.Consumer;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.common.log.Log2;
import com.luck.picture.lib.permissions.Permission;

final class PermissionCallback implements Consumer<Object> {
    final LddcInfoImportFragment fragment;

    PermissionCallback(LddcInfoImportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object o) throws Exception {
        // The cast relies on requestEach emitting Permission objects; the Object type comes only
        // from the Consumer signature.
        Permission permission = (Permission) o;

        if (permission.granted) {
            // 用户已经同意该权限
            fragment.permissionGranted = true;
            Log2.logFormatted("testRxPermission CallBack onPermissionsGranted() : "+ permission.name + " request granted , to do something...");

        } else if (permission.shouldShowRequestPermissionRationale) {
            // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
            Log2.logMessage("testRxPermission CallBack onPermissionsDenied() : "+ permission.name + "request denied");
            ToastUtils.showLong("");
        } else {
            // 用户拒绝了该权限，并且选中『不再询问』
            ToastUtils.showLong("拒绝权限，不再弹出询问框，请前往APP应用设置中打开此权限");
        }
    }
}
