// Stand-in for AMap's web-service SDK: a bus route result (never produced here).
package com.amap.api.services.route;

public class BusRouteResult {
}
