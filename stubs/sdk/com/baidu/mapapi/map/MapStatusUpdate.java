// Stand-in for the Baidu map SDK (com.baidu.mapapi.map), which no registry serves.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
