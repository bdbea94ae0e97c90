// Stand-in for the AMap location SDK (not the vendor's code). There is no location device here:
// the fix comes from the system properties "location.lat" and "location.lng" (degrees) and, if
// set, "location.address". After startLocation it answers once on the main thread; without the
// coordinates it answers AMapLocation.ERROR_CODE_FAILURE_LOCATION.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Gets location fixes for one listener.
 */
public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** Every option gives the fix from the same properties here. */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Nothing is answered once stopped or destroyed.
                if (started && listener != null) {
                    listener.onLocationChanged(readFix());
                }
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }

    private static AMapLocation readFix() {
        AMapLocation location = new AMapLocation("amap");
        try {
            location.setLatitude(Double.parseDouble(System.getProperty("location.lat", "").trim()));
            location.setLongitude(Double.parseDouble(System.getProperty("location.lng", "").trim()));
            location.setAddress(System.getProperty("location.address", ""));
        } catch (NumberFormatException e) {
            location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
            location.setErrorInfo("no location fix");
        }
        return location;
    }
}
