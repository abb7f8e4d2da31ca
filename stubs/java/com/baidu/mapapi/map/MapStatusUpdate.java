// Plain stand-in for Baidu's map SDK (com.baidu.mapapi.map): a change of the map status.
package com.baidu.mapapi.map;

public class MapStatusUpdate {

    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
