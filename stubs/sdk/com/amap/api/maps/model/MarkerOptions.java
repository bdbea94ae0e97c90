// Stand-in for the AMap SDK (not the vendor's code): the description of a marker to add. Nothing
// is drawn or dragged by this stand-in, so only the position and the text are kept.
package com.amap.api.maps.model;

import java.util.ArrayList;

/**
 * Builder-style marker settings.
 */
public class MarkerOptions {
    private LatLng position;
    private String snippet;

    /** Where the image is pinned to the position; images are not drawn here. */
    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    /** Markers cannot be dragged on a map that is not drawn. */
    public MarkerOptions draggable(boolean draggable) {
        return this;
    }

    /** Frames between two images; images are not drawn here. */
    public MarkerOptions period(int period) {
        return this;
    }

    /** The marker image; not drawn here. */
    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    /** Images shown in turn; not drawn here. */
    public MarkerOptions icons(ArrayList<BitmapDescriptor> icons) {
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getSnippet() {
        return snippet;
    }
}
