// Stand-in for the Baidu map SDK (com.baidu.mapapi.map), which no registry serves: a marker image,
// kept as its drawable resource; MapView draws it.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
