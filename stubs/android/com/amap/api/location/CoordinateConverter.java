// Stand-in for the Amap Location SDK's CoordinateConverter: turns a point of another coordinate
// system (here Baidu's bd09ll) into Amap's gcj02, with the public bd09 -> gcj02 formula.
package com.amap.api.location;

import android.content.Context;

public class CoordinateConverter {
    public enum CoordType {
        BAIDU
    }

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    private CoordType from;
    private DPoint source;

    public CoordinateConverter(Context context) {
    }

    public CoordinateConverter from(CoordType type) {
        this.from = type;
        return this;
    }

    public CoordinateConverter coord(DPoint point) throws Exception {
        if (point == null) {
            throw new IllegalArgumentException("no point");
        }
        this.source = point;
        return this;
    }

    public DPoint convert() throws Exception {
        if (source == null || from == null) {
            throw new IllegalStateException("coord and from must be set first");
        }
        double x = source.getLongitude() - 0.0065;
        double y = source.getLatitude() - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new DPoint(z * Math.sin(theta), z * Math.cos(theta));
    }
}
