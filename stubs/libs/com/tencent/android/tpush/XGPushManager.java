// Stand-in for Tencent XG push's XGPushManager. The push service can't be reached here: no message
// ever arrives, so the callback is never called, and there is no registration to undo.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {

    public static void setNotifactionCallback(XGPushNotifactionCallback callback) {
    }

    public static void unregisterPush(Context context) {
    }
}
