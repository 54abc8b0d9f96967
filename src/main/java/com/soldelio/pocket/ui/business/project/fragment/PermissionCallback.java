/*
 * Handles each per-permission result from the location fragment's permission request, and starts
 * location updates once a permission is granted. It reads and writes the fragment's
 * package-visible fields directly. A granted result creates, starts or reuses the shared
 * LocationClient, which then feeds the fragment's LocationReceiver; a denied result only shows a
 * toast. The request covers three permissions and emits once per permission, so accept can run
 * several times, and later granted emissions find the client already created.
 */
package com.soldelio.pocket.ui.business.project.fragment;

import io.reactivex.functions.Consumer;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.common.log.Log2;
import com.luck.picture.lib.permissions.Permission;

final class PermissionCallback implements Consumer {
    private final ProjectLocationFragment fragment;

    PermissionCallback(ProjectLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object o) throws Exception {
        // The item is cast without a check, so this consumer only fits streams of Permission
        // objects.
        Permission permission = (Permission) o;
        if (permission.granted) {
            //权限获取成功之后(一般是第一次安装后，需要获取权限之后)，就要开启定位
            if (fragment.locationClient == null) {
                fragment.baiduMap.setMyLocationEnabled(true);
                fragment.locationClient = new LocationClient(fragment.getContext());
                //注册监听函数
                fragment.locationClient.registerLocationListener(fragment.locationListener);
                LocationClientOption option = new LocationClientOption();
                option.setOpenGps(true);//打开GPS
                option.setCoorType("bd09ll");//设置百度的坐标
                // A span of 1000 ms asks for a fresh fix about every second, each delivered to
                // LocationReceiver.
                option.setScanSpan(1000);//自动刷新
                fragment.locationClient.setLocOption(option);
                fragment.locationClient.start();
            } else if (!fragment.locationClient.isStarted()) {
                fragment.locationClient.start();
            } else {
                // 重新定位
                if (fragment.latitude != Double.MIN_VALUE &&
                        fragment.longitude != Double.MIN_VALUE) {
                    final double latitude = fragment.latitude;
                    final double longitude = fragment.longitude;
                    final BaiduMap baiduMap = fragment.baiduMap;
                    if (baiduMap != null) {
                        LatLng point = new LatLng(latitude, longitude);
                        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus
                                (new MapStatus.Builder()
                                .target(point)
                                .zoom(18)
                                .build());
                        baiduMap.setMapStatus(mapStatusUpdate);
                    }
                }
            }
            Log2.logFormatted("testRxPermission CallBack onPermissionsGranted() : "
                    + permission.name + " request granted , to do something...");
        } else if (permission.shouldShowRequestPermissionRationale) {
            Log2.logMessage("testRxPermission CallBack onPermissionsDenied() : "
                    + permission.name + "request denied");
            ToastUtils.showLong("拒绝权限，等待下次询问哦");
        } else { // 不再弹出
            ToastUtils.showLong("拒绝权限，不再弹出询问框，请前往APP应用设置中打开此权限");
        }
    }
}
