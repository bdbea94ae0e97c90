// Stand-in for the AMap SDK (not the vendor's code): a marker placed on the map.
package com.amap.api.maps.model;

/**
 * A marker the map holds, made from its MarkerOptions.
 */
public class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getSnippet() {
        return options.getSnippet();
    }
}
