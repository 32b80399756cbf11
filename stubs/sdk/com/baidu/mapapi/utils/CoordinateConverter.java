// Stand-in for the Baidu map SDK's coordinate converter (com.baidu.mapapi.utils), which no registry
// serves. The stand-in map (MapView) draws in the same frame as GPS and as the positions the stand-in
// location client reports, so converting a GPS point keeps it as it is.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {
    private LatLng point;

    public enum CoordType {
        GPS
    }

    public CoordinateConverter from(CoordType type) {
        return this;
    }

    public CoordinateConverter coord(LatLng point) {
        this.point = point;
        return this;
    }

    public LatLng convert() {
        return point == null ? null : new LatLng(point.latitude, point.longitude);
    }
}
