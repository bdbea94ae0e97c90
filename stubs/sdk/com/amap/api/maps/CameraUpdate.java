// Stand-in for the AMap SDK (not the vendor's code): a camera move to apply with AMap.moveCamera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

/**
 * A move of the map's camera to a new position.
 */
public class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
