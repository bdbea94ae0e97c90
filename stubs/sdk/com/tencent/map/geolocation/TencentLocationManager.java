// Stand-in for the Tencent location SDK (not the vendor's code). There is no location device here:
// the fix comes from the system properties "location.lat" and "location.lng" (degrees). After
// requestLocationUpdates it answers once on the main thread, with ERROR_OK and that fix, or with
// TencentLocation.ERROR_UNKNOWN when the properties are not set.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/**
 * The location service: one per process.
 */
public class TencentLocationManager {
    /** The coordinate system of China's survey office (GCJ-02). */
    public static final int COORDINATE_TYPE_GCJ02 = 1;

    private static TencentLocationManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<TencentLocationListener> listeners = new HashSet<>();

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager();
        }
        return instance;
    }

    /** The properties are taken to be in the coordinate system the caller sets here. */
    public void setCoordinateType(int coordinateType) {
    }

    /** Starts the updates of one listener; returns 0 (request taken). */
    public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
        listeners.add(listener);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Nothing is answered to a listener removed in the meantime.
                if (!listeners.contains(listener)) {
                    return;
                }
                final Double lat = readDegrees("location.lat");
                final Double lng = readDegrees("location.lng");
                if (lat == null || lng == null) {
                    listener.onLocationChanged(null, TencentLocation.ERROR_UNKNOWN, "no location fix");
                    return;
                }
                listener.onLocationChanged(new TencentLocation() {
                    @Override
                    public double getLatitude() {
                        return lat;
                    }

                    @Override
                    public double getLongitude() {
                        return lng;
                    }
                }, TencentLocation.ERROR_OK, "");
            }
        });
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        listeners.remove(listener);
    }

    private static Double readDegrees(String key) {
        String value = System.getProperty(key);
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        try {
            return Double.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
