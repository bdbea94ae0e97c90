// Stand-in for the AMap SDK (not the vendor's code): the image of a marker. Nothing is drawn by
// this stand-in, so it keeps only the resource id.
package com.amap.api.maps.model;

/**
 * A marker image, named by its drawable resource.
 */
public class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
