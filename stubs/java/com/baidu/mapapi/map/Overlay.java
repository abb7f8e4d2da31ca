// Plain stand-in for Baidu's map SDK (com.baidu.mapapi.map): something drawn over the map (not drawn here).
package com.baidu.mapapi.map;

public abstract class Overlay {
}
