// Stand-in for the Baidu Map SDK's Overlay: something shown on a BaiduMap until it is removed or
// the map is cleared.
package com.baidu.mapapi.map;

public abstract class Overlay {
    final BaiduMap map;
    final int zIndex;

    Overlay(BaiduMap map, int zIndex) {
        this.map = map;
        this.zIndex = zIndex;
    }

    public int getZIndex() {
        return zIndex;
    }

    public void remove() {
        map.remove(this);
    }
}
