// Stand-in for AMap's web-service SDK: the error a search request may throw (this stand-in never does).
package com.amap.api.services.core;

public class AMapException extends Exception {
}
