// Plain stand-in for AMap's 2D map SDK (com.amap.api.maps2d.model): how "my location" is drawn (not drawn here).
package com.amap.api.maps2d.model;

public class MyLocationStyle {
}
