// Stand-in for the AMap SDK (not the vendor's code): the provider of the map's "my location".
package com.amap.api.maps;

import android.location.Location;

/**
 * The map activates the source when its location layer is enabled and deactivates it when the
 * layer is disabled or the map is destroyed. The source hands fixes to the listener it was given.
 */
public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
