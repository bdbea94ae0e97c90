// Stand-in for the Tencent location SDK (not the vendor's code): the settings of a location request.
package com.tencent.map.geolocation;

/**
 * A location request.
 */
public class TencentLocationRequest {

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    /**
     * The time between two fixes in milliseconds. This stand-in answers one fix per request, so
     * the interval does not change what is answered.
     */
    public TencentLocationRequest setInterval(long interval) {
        return this;
    }
}
