// Stand-in for the Baidu Map SDK's WalkingRouteResult: the answer to a walking route search. The code
// only searches biking routes, so this carries no routes.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class WalkingRouteResult extends SearchResult {
}
