// Stand-in for the Baidu Map SDK's RoutePlanSearch: route planning without the Baidu service. A
// biking search answers its listener (on the main thread) with one route straight from the start
// to the end point, its length the great-circle distance and its time that length at 4 m/s
// (about 15 km/h). A search without both points answers RESULT_NOT_FOUND.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Arrays;
import java.util.Collections;

public class RoutePlanSearch {
    private static final double BIKING_SPEED = 4.0;

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;
    private boolean destroyed;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean bikingSearch(BikingRoutePlanOption option) {
        if (destroyed || option == null) {
            return false;
        }
        final BikingRouteResult result = new BikingRouteResult();
        LatLng from = option.from != null ? option.from.getLocation() : null;
        LatLng to = option.to != null ? option.to.getLocation() : null;
        if (from == null || to == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            RouteNode start = new RouteNode(from);
            RouteNode end = new RouteNode(to);
            int distance = (int) Math.round(DistanceUtil.getDistance(from, to));
            BikingRouteLine.BikingStep step = new BikingRouteLine.BikingStep(start, end, Arrays.asList(from, to), distance);
            result.getRouteLines().add(new BikingRouteLine(start, end, Collections.singletonList(step), distance,
                    (int) Math.round(distance / BIKING_SPEED)));
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetBikingRouteResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
