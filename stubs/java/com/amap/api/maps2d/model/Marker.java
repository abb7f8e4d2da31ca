// Plain stand-in for AMap's 2D map SDK (com.amap.api.maps2d.model): a marker on the map.
package com.amap.api.maps2d.model;

public class Marker {

    private LatLng position;
    private String title;
    private BitmapDescriptor icon;
    private boolean draggable;
    private boolean visible;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
        icon = options.icon;
        draggable = options.draggable;
        visible = options.visible;
    }

    /**
     * Only sets a flag; AMap's marker draws its info window.
     */
    public void showInfoWindow() {
        infoWindowShown = true;
    }
}
