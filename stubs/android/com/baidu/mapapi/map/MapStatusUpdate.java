// Stand-in for the Baidu Map SDK's MapStatusUpdate: a change of the map's centre and/or zoom, or a
// box the map must show, applied by BaiduMap.setMapStatus/animateMapStatus.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    final LatLng target;
    final float zoom;
    final LatLngBounds bounds;

    MapStatusUpdate(LatLng target, float zoom, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
    }

    /** The status after this update on a map of the given size in pixels. */
    MapStatus applyTo(MapStatus current, int width, int height) {
        if (bounds != null) {
            LatLng ne = bounds.northeast;
            LatLng sw = bounds.southwest;
            double w = width > 0 ? width : 512;
            double h = height > 0 ? height : 512;
            double dx = Math.abs(Projection.x(ne.longitude, 0) - Projection.x(sw.longitude, 0));
            double dy = Math.abs(Projection.y(ne.latitude, 0) - Projection.y(sw.latitude, 0));
            double z = Projection.MAX_ZOOM;
            if (dx > 0) {
                z = Math.min(z, Math.log(w / dx) / Math.log(2));
            }
            if (dy > 0) {
                z = Math.min(z, Math.log(h / dy) / Math.log(2));
            }
            return new MapStatus(bounds.getCenter(), (float) Math.max(Projection.MIN_ZOOM, z));
        }
        LatLng t = target != null ? target : current.target;
        float z = Float.isNaN(zoom) ? current.zoom : Math.max(Projection.MIN_ZOOM, Math.min(Projection.MAX_ZOOM, zoom));
        return new MapStatus(t, z);
    }
}
