// Stand-in for AMap's web-service SDK: a driving route result (never produced here).
package com.amap.api.services.route;

public class DriveRouteResult {
}
