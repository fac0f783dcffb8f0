// Stand-in for the Baidu Map SDK's BikingRouteLine: one biking route, its start and end, its steps
// (each with the points it passes), length in metres and time in seconds.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;

import java.util.List;

/**
 * Holds a biking route's ends, steps, metres and seconds as plain fields; unlike the SDK's class,
 * it extends no RouteLine and its steps extend no RouteStep, so those bases' other getters are
 * absent.
 */
public class BikingRouteLine {
    private final RouteNode starting;
    private final RouteNode terminal;
    private final List<BikingStep> steps;
    private final int distance;
    private final int duration;

    BikingRouteLine(RouteNode starting, RouteNode terminal, List<BikingStep> steps, int distance, int duration) {
        this.starting = starting;
        this.terminal = terminal;
        this.steps = steps;
        this.distance = distance;
        this.duration = duration;
    }

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public List<BikingStep> getAllStep() {
        return steps;
    }

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }

    /** One leg of the route. */
    public static class BikingStep {
        private final RouteNode entrance;
        private final RouteNode exit;
        private final List<LatLng> wayPoints;
        private final int distance;

        BikingStep(RouteNode entrance, RouteNode exit, List<LatLng> wayPoints, int distance) {
            this.entrance = entrance;
            this.exit = exit;
            this.wayPoints = wayPoints;
            this.distance = distance;
        }

        public RouteNode getEntrance() {
            return entrance;
        }

        public RouteNode getExit() {
            return exit;
        }

        public List<LatLng> getWayPoints() {
            return wayPoints;
        }

        public int getDistance() {
            return distance;
        }
    }
}
