// Part of the Baidu Map SDK stand-in (no SDK counterpart): the web-mercator arithmetic that turns
// latitude/longitude into pixels of a 256-pixel world tile scaled by 2^zoom, and back.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

final class Projection {
    static final float MIN_ZOOM = 3;
    static final float MAX_ZOOM = 21;

    private Projection() {
    }

    private static double size(double zoom) {
        return 256 * Math.pow(2, zoom);
    }

    static double x(double longitude, double zoom) {
        return (longitude + 180) / 360 * size(zoom);
    }

    static double y(double latitude, double zoom) {
        double s = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * size(zoom);
    }

    static LatLng toLatLng(double x, double y, double zoom) {
        double lng = x / size(zoom) * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size(zoom)))));
        return new LatLng(lat, lng);
    }
}
