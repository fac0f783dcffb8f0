// Stand-in for the Baidu Map SDK's MapView: a plain FrameLayout that shows its BaiduMap. Its first
// child is the map surface, which draws the overlays around the map centre (web-mercator) and lets
// the user drag the map; a ZoomControls child zooms in and out. No tiles are loaded.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ZoomControls;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final Surface surface;
    private final ZoomControls zoomControls;
    private boolean scaleControl = true;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        surface = new Surface(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        zoomControls = new ZoomControls(context);
        zoomControls.setOnZoomInClickListener(v -> map.setMapStatus(MapStatusUpdateFactory.zoomTo(map.getMapStatus().zoom + 1)));
        zoomControls.setOnZoomOutClickListener(v -> map.setMapStatus(MapStatusUpdateFactory.zoomTo(map.getMapStatus().zoom - 1)));
        addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControls.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showScaleControl(boolean show) {
        scaleControl = show;
        redraw();
    }

    public void onCreate(Context context, Bundle savedInstanceState) {
    }

    public void onResume() {
        surface.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing in this stub, unlike the SDK's MapView, which pauses its map rendering here.
     */
    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        map.clear();
    }

    void redraw() {
        surface.invalidate();
    }

    /** The map picture: background, lines, markers and, when shown, the scale. */
    private final class Surface extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float lastX, lastY;

        Surface(Context context) {
            super(context);
        }

        private float sx(LatLng p, MapStatus s) {
            return (float) (Projection.x(p.longitude, s.zoom) - Projection.x(s.target.longitude, s.zoom) + getWidth() / 2.0);
        }

        private float sy(LatLng p, MapStatus s) {
            return (float) (Projection.y(p.latitude, s.zoom) - Projection.y(s.target.latitude, s.zoom) + getHeight() / 2.0);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            MapStatus s = map.getMapStatus();
            canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));
            for (Overlay o : map.getOverlays()) {
                if (o instanceof Polyline) {
                    Polyline line = (Polyline) o;
                    paint.setColor(line.getColor());
                    paint.setStrokeWidth(line.getWidth());
                    List<LatLng> pts = line.getPoints();
                    for (int i = 1; i < pts.size(); i++) {
                        canvas.drawLine(sx(pts.get(i - 1), s), sy(pts.get(i - 1), s), sx(pts.get(i), s), sy(pts.get(i), s), paint);
                    }
                } else if (o instanceof Marker) {
                    Marker m = (Marker) o;
                    float x = sx(m.getPosition(), s), y = sy(m.getPosition(), s);
                    Bitmap b = m.getIcon() != null ? m.getIcon().getBitmap() : null;
                    if (b != null) {
                        canvas.drawBitmap(b, x - b.getWidth() / 2f, y - b.getHeight(), null);
                    } else {
                        paint.setColor(Color.RED);
                        canvas.drawCircle(x, y, 12, paint);
                    }
                }
            }
            // The SDK's scale control draws a distance bar; this stub writes only the rounded zoom
            // level instead.
            if (scaleControl) {
                paint.setColor(Color.DKGRAY);
                paint.setTextSize(24);
                canvas.drawText("zoom " + Math.round(s.zoom), 16, getHeight() - 16, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            MapStatus s = map.getMapStatus();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    lastY = event.getY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    float dx = event.getX() - lastX, dy = event.getY() - lastY;
                    lastX = event.getX();
                    lastY = event.getY();
                    if (dx != 0 || dy != 0) {
                        LatLng centre = Projection.toLatLng(Projection.x(s.target.longitude, s.zoom) - dx,
                                Projection.y(s.target.latitude, s.zoom) - dy, s.zoom);
                        map.changeStatus(new MapStatus(centre, s.zoom), BaiduMap.OnMapStatusChangeListener.REASON_GESTURE);
                    }
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
        }
    }
}
