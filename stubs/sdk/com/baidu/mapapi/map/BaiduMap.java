// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.BaiduMap), which no registry serves: the state
// of a MapView. It keeps the markers and the status it is given (from any thread), has the view draw
// them, reports status changes (from animateMapStatus and from dragging the view) and hands the marker
// a tap lands on to the marker click listener, on the main thread.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private final MapView view;
    private final List<Marker> markers = new ArrayList<Marker>();
    private volatile MapStatus status = new MapStatus.Builder().build();
    private OnMapStatusChangeListener statusListener;
    private OnMarkerClickListener markerListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    /** Kept only: the app draws its own position marker. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerListener = listener;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        status = update.status;
        changed();
        view.post(new Runnable() {
            @Override
            public void run() {
                statusStart();
                statusFinish();
            }
        });
    }

    public Marker addOverlay(OverlayOptions options) {
        Marker marker = options.create(this);
        synchronized (markers) {
            markers.add(marker);
        }
        changed();
        return marker;
    }

    public void addOverlays(List<OverlayOptions> options) {
        for (Object o : options.toArray()) {
            addOverlay((OverlayOptions) o);
        }
    }

    public void clear() {
        synchronized (markers) {
            markers.clear();
        }
        changed();
    }

    /** The status, with the bounds the view shows at its current size. */
    public MapStatus getMapStatus() {
        MapStatus s = status;
        double halfLat = view.getHeight() / 2.0 / MapView.scale(s.zoom);
        double halfLng = view.getWidth() / 2.0 / MapView.scale(s.zoom);
        LatLngBounds bound = new LatLngBounds(
                new LatLng(s.target.latitude + halfLat, s.target.longitude + halfLng),
                new LatLng(s.target.latitude - halfLat, s.target.longitude - halfLng));
        return new MapStatus(s.target, s.zoom, bound);
    }

    MapStatus status() {
        return status;
    }

    /** The markers in drawing order (by zIndex, then as added). */
    List<Marker> markers() {
        List<Marker> copy;
        synchronized (markers) {
            copy = new ArrayList<Marker>(markers);
        }
        copy.sort((a, b) -> Integer.compare(a.zIndex, b.zIndex));
        return copy;
    }

    void changed() {
        view.postInvalidate();
    }

    void pan(float dx, float dy) {
        MapStatus s = status;
        double scale = MapView.scale(s.zoom);
        LatLng t = new LatLng(s.target.latitude + dy / scale, s.target.longitude - dx / scale);
        status = new MapStatus(t, s.zoom, null);
        changed();
        if (statusListener != null) {
            statusListener.onMapStatusChange(getMapStatus());
        }
    }

    void statusStart() {
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(getMapStatus());
        }
    }

    void statusFinish() {
        if (statusListener != null) {
            statusListener.onMapStatusChangeFinish(getMapStatus());
        }
    }

    boolean click(Marker marker) {
        return markerListener != null && markerListener.onMarkerClick(marker);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
