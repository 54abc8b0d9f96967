package com.soldelio.pocket.receiver;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Holds one Baidu location client for a screen: its listeners are registered on {@link #client},
 * and the screen starts and stops it.
 */
public class LocationHelper {

    public final LocationClient client;
    public LocationClientOption option;

    public LocationHelper(Context context) {
        client = new LocationClient(context.getApplicationContext());
    }

    /** GPS on, Baidu coordinates, one fix every five seconds. */
    public LocationClientOption getDefaultOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(5000);
        return option;
    }

    public void start() {
        if (!client.isStarted()) client.start();
    }

    public void stop() {
        client.stop();
    }
}
