// Stand-in for the Baidu Map SDK's BikingRouteResult: the answer to a biking route search, the
// routes found.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class BikingRouteResult extends SearchResult {
    private final List<BikingRouteLine> routeLines = new ArrayList<>();

    BikingRouteResult() {
    }

    public List<BikingRouteLine> getRouteLines() {
        return routeLines;
    }
}
