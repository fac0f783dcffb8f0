// Stand-in for the Baidu Map SDK's OverlayOptions: the description of something to put on the map
// (a marker or a line); BaiduMap.addOverlay turns it into an Overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    int zIndex;

    abstract Overlay create(BaiduMap map);
}
