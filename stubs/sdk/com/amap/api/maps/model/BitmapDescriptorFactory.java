// Stand-in for the AMap SDK (not the vendor's code): makes marker images.
package com.amap.api.maps.model;

/**
 * Makes a BitmapDescriptor from a drawable or mipmap resource id.
 */
public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
