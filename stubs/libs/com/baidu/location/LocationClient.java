// Stand-in for the Baidu location SDK's LocationClient: reports the locations that Android's
// LocationManager gives (a device's GPS or network provider, or a test's simulated fixes), with
// the city looked up by Geocoder, to the registered listeners on the main thread. Coordinates are
// reported as the device gives them, whatever coordinate type is asked for.
package com.baidu.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (option.scanSpan < 1000) {
                stop();
            }
            report(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Needs no API key or location service, as the SDK does; with no usable provider or
     * permission, this stub reports a fix of type TypeServerError.
     */
    @SuppressLint("MissingPermission")
    public void start() {
        if (started) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = new ArrayList<>();
        if (option.openGps) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        providers.add(LocationManager.NETWORK_PROVIDER);
        try {
            for (String provider : providers) {
                if (manager.getAllProviders().contains(provider)) {
                    manager.requestLocationUpdates(provider, Math.max(option.scanSpan, 0), 0, updates, Looper.getMainLooper());
                    started = true;
                }
            }
        } catch (SecurityException e) {
            manager.removeUpdates(updates);
            started = false;
        }
        if (!started) {
            deliver(new BDLocation(BDLocation.TypeServerError, Double.MIN_VALUE, Double.MIN_VALUE, 0, null));
        }
    }

    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(updates);
    }

    private void report(Location location) {
        int type = LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        deliver(new BDLocation(type, location.getLatitude(), location.getLongitude(),
                location.getAccuracy(), cityOf(location)));
    }

    /**
     * Looks up the city on every fix, where the SDK fills in the city only when its option asks
     * for an address.
     */
    private String cityOf(Location location) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0).getLocality();
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    private void deliver(final BDLocation location) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
