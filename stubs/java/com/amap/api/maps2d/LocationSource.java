// Plain stand-in for AMap's 2D map SDK (com.amap.api.maps2d): the source of "my location" for a map.
package com.amap.api.maps2d;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
