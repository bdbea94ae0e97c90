// Stand-in for the Tencent location SDK (not the vendor's code): one location fix.
package com.tencent.map.geolocation;

/**
 * A location fix; error code ERROR_OK means the fix is good.
 */
public interface TencentLocation {
    int ERROR_OK = 0;
    /** No fix could be had (this stand-in has no location set). */
    int ERROR_UNKNOWN = 404;

    double getLatitude();

    double getLongitude();
}
