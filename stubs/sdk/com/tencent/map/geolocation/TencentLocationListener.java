// Stand-in for the Tencent location SDK (not the vendor's code): the receiver of location fixes.
package com.tencent.map.geolocation;

/**
 * Gets each fix (error is TencentLocation.ERROR_OK for a good one) and status changes.
 */
public interface TencentLocationListener {
    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
