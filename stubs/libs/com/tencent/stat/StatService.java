// Stand-in for Tencent MTA's StatService. The statistics service can't be reached here, so events
// are only written to the log.
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

import java.util.Properties;

public class StatService {

    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
        Log.d("StatService", "event " + eventId + (properties == null ? "" : " " + properties));
    }
}
