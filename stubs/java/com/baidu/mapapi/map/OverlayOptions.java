// Plain stand-in for Baidu's map SDK (com.baidu.mapapi.map): how an overlay is to be added.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    abstract Overlay createOverlay();
}
