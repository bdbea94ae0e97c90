// Stand-in for the AMap SDK (not the vendor's code): the map's on-screen controls.
package com.amap.api.maps;

/**
 * Which controls the map shows.
 */
public class UiSettings {
    private boolean zoomControlsEnabled = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }
}
