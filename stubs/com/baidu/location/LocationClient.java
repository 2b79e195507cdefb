// Stand-in for the Baidu location SDK's LocationClient (the SDK cannot be had): takes its fixes from
// Android's LocationManager (GPS when the option opens it, and the network provider). start() hands
// the newest known fix to the registered listeners and, with a scan span of 1000 ms or more, every
// new fix until stop(). Coordinates are passed on as the device gives them. Fixes reach the listeners
// on the main thread.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LocationClient {
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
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
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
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

    public void start() {
        if (started) {
            return;
        }
        started = true;
        List<String> providers = new ArrayList<>();
        if (option.openGps) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        providers.add(LocationManager.NETWORK_PROVIDER);
        Location newest = null;
        try {
            for (String provider : providers) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                    newest = last;
                }
            }
            if (newest != null) {
                final Location fix = newest;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(fix);
                    }
                });
            }
            // With a cached fix and a span under 1000 ms, that fix, however old, is the only one;
            // the SDK locates afresh.
            if (newest == null || option.scanSpan >= 1000) {
                for (String provider : providers) {
                    if (locationManager.isProviderEnabled(provider)) {
                        locationManager.requestLocationUpdates(provider, Math.max(option.scanSpan, 1000), 0, updates, Looper.getMainLooper());
                    }
                }
            }
        } catch (SecurityException e) {
            // no location permission: no fix can be had
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
        locationManager.removeUpdates(updates);
    }

    public boolean isStarted() {
        return started;
    }

    private void deliver(Location location) {
        if (!started) {
            return;
        }
        BDLocation bdLocation = new BDLocation(location, option.coorType);
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(bdLocation);
        }
        if (option.scanSpan < 1000) {
            stop();
        }
    }
}
