// Plain stand-in for Baidu's map SDK (com.baidu.mapapi.map): the map behind a MapView. It draws nothing
// and asks no server; it keeps its type, status and overlays.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    private int mapType = MAP_TYPE_NORMAL;
    private MapStatus mapStatus;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private OnMapDrawFrameCallback onMapDrawFrameCallback;

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update.status;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlays.add(overlay);
        return overlay;
    }

    /**
     * The callback is stored but never called, whereas Baidu's map calls it for each frame it
     * draws.
     */
    public void setOnMapDrawFrameCallback(OnMapDrawFrameCallback callback) {
        onMapDrawFrameCallback = callback;
    }

    /** Clears the overlays when the map view is destroyed. */
    void clear() {
        overlays.clear();
    }

    public interface OnMapDrawFrameCallback {
        void onMapDrawFrame(GL10 gl, MapStatus status);

        void onMapDrawFrame(MapStatus status);
    }
}
