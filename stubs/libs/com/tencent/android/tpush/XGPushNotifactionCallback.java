// Stand-in for Tencent XG push's XGPushNotifactionCallback: handed each push notification before it
// is shown.
package com.tencent.android.tpush;

public interface XGPushNotifactionCallback {
    void handleNotify(XGNotifaction notification);
}
