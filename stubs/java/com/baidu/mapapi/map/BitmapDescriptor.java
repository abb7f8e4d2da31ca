// Plain stand-in for Baidu's map SDK (com.baidu.mapapi.map): a marker icon (a drawable resource).
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
