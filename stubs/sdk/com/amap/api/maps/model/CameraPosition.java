// Stand-in for the AMap SDK (not the vendor's code): where the map looks.
package com.amap.api.maps.model;

/**
 * The centre of the map view and its zoom level.
 */
public class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
