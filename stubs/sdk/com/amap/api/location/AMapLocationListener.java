// Stand-in for the AMap location SDK (not the vendor's code): the receiver of fixes.
package com.amap.api.location;

/**
 * Gets each fix of an AMapLocationClient; check getErrorCode() first.
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
