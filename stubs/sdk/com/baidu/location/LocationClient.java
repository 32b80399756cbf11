// Stand-in for the Baidu location SDK's client (com.baidu.location.LocationClient), which no registry
// serves. The device's position is the one a run sets with the JVM system properties location.lat and
// location.lng (decimal degrees). After start() it reports that fix once to its listeners on the main
// thread, as a network fix. With no (or an unreadable) setting it reports a BDLocation of type
// TypeCriteriaException (62, no fix) with no position.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BDLocation location = currentFix();
                for (BDLocationListener l : listeners) {
                    l.onReceiveLocation(location);
                }
            }
        });
    }

    private BDLocation currentFix() {
        BDLocation location = new BDLocation();
        try {
            double lat = Double.parseDouble(System.getProperty("location.lat", "").trim());
            double lng = Double.parseDouble(System.getProperty("location.lng", "").trim());
            location.latitude = lat;
            location.longitude = lng;
            location.locType = BDLocation.TypeNetWorkLocation;
        } catch (NumberFormatException e) {
            // no fix: the new BDLocation's type and position stand
        }
        return location;
    }
}
