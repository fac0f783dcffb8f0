package com.brividor.guojiang.newcabinet;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.BikingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one biking route on a BaiduMap: a start marker, an end marker and the route line through
 * every step's way points. Subclasses pick the marker icons and the line colour.
 */
public class BikingRouteOverlay {
	private final BaiduMap mBaiduMap;
	private BikingRouteLine mRouteLine;
	private final List<Overlay> mOverlays = new ArrayList<Overlay>();

	public BikingRouteOverlay(BaiduMap baiduMap) {
		this.mBaiduMap = baiduMap;
	}

	public void setData(BikingRouteLine line) {
		this.mRouteLine = line;
	}

	/** Icon of the start marker; none when null. */
	public BitmapDescriptor getStartMarker() {
		return null;
	}

	/** Icon of the end marker; none when null. */
	public BitmapDescriptor getTerminalMarker() {
		return null;
	}

	/** Colour of the route line; null means the default blue. */
	public Integer getLineColor() {
		return null;
	}

	/** A tap on the i-th route node; true when handled. */
	public boolean onRouteNodeClick(int i) {
		return false;
	}

	/** Removes what an earlier call drew, then draws the route. */
	public void addToMap() {
		if (mBaiduMap == null || mRouteLine == null) {
			return;
		}
		removeFromMap();
		for (OverlayOptions options : getOverlayOptions()) {
			mOverlays.add(mBaiduMap.addOverlay(options));
		}
	}

	public void removeFromMap() {
		for (Overlay overlay : mOverlays) {
			overlay.remove();
		}
		mOverlays.clear();
	}

	/** Moves the map so that the whole route is in view. */
	public void zoomToSpan() {
		List<LatLng> points = getPoints();
		if (mBaiduMap == null || points.isEmpty()) {
			return;
		}
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (LatLng point : points) {
			builder.include(point);
		}
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
	}

	private List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> list = new ArrayList<OverlayOptions>();
		List<LatLng> points = getPoints();
		if (points.size() >= 2) {
			Integer color = getLineColor();
			list.add(new PolylineOptions().points(points).width(10)
					.color(color != null ? color : Color.argb(178, 0, 78, 255)).zIndex(0));
		}
		if (mRouteLine.getStarting() != null && getStartMarker() != null) {
			list.add(new MarkerOptions().position(mRouteLine.getStarting().getLocation())
					.icon(getStartMarker()).zIndex(10));
		}
		if (mRouteLine.getTerminal() != null && getTerminalMarker() != null) {
			list.add(new MarkerOptions().position(mRouteLine.getTerminal().getLocation())
					.icon(getTerminalMarker()).zIndex(10));
		}
		return list;
	}

	/** Start, every step's way points, end. */
	private List<LatLng> getPoints() {
		List<LatLng> points = new ArrayList<LatLng>();
		if (mRouteLine == null) {
			return points;
		}
		if (mRouteLine.getStarting() != null && mRouteLine.getStarting().getLocation() != null) {
			points.add(mRouteLine.getStarting().getLocation());
		}
		if (mRouteLine.getAllStep() != null) {
			for (BikingRouteLine.BikingStep step : mRouteLine.getAllStep()) {
				if (step.getWayPoints() != null) {
					points.addAll(step.getWayPoints());
				}
			}
		}
		if (mRouteLine.getTerminal() != null && mRouteLine.getTerminal().getLocation() != null) {
			points.add(mRouteLine.getTerminal().getLocation());
		}
		return points;
	}
}
