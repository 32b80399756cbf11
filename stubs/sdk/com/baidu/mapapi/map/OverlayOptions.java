// Stand-in for the Baidu map SDK (com.baidu.mapapi.map), which no registry serves: what BaiduMap
// turns into an overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Marker create(BaiduMap map);
}
