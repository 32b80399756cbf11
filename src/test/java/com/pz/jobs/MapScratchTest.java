package com.pz.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.pz.TestSupport;
import com.pz.sub.DituActivity;
import com.pz.sub.MapActivity;
import com.pz.util.Share;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapScratchTest {
    @Test
    public void ditu() {
        TestSupport.startStubs();
        Share.getInstance(RuntimeEnvironment.getApplication()).putUser_ID("2");
        TestSupport.waitFor(() -> com.pz.application.ZhiBoApplication.location != null);
        Activity a = Robolectric.buildActivity(DituActivity.class).setup().get();
        TestSupport.settle(3000);
        TestSupport.show("ditu", a);
        android.widget.PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        System.out.println("popup " + pw + " " + (pw == null ? "" : pw.isShowing() + " " + TestSupport.texts(pw.getContentView())));
        com.baidu.mapapi.map.MapView mv = (com.baidu.mapapi.map.MapView) a.findViewById(com.torletra.zxqc.R.id.bmapView);
        com.baidu.mapapi.map.MapStatus st = mv.getMap().getMapStatus();
        System.out.println("size " + mv.getWidth() + "x" + mv.getHeight() + " target " + st.target.latitude + "," + st.target.longitude + " z" + st.zoom);
    }

    @Test
    public void map() {
        TestSupport.startStubs();
        Share.getInstance(RuntimeEnvironment.getApplication()).putUser_ID("2");
        TestSupport.waitFor(() -> com.pz.application.ZhiBoApplication.location != null);
        Activity a = Robolectric.buildActivity(MapActivity.class, new Intent().putExtra("range", (String) null)).setup().get();
        TestSupport.settle(3000);
        TestSupport.show("map", a);
        ListView lv = (ListView) a.findViewById(com.torletra.zxqc.R.id.list_view);
        System.out.println("count=" + (lv.getAdapter() == null ? -1 : lv.getAdapter().getCount()));
        a.findViewById(com.torletra.zxqc.R.id.btn_shangjia).performClick();
        TestSupport.settle(1500);
        TestSupport.show("map-bus", a);
        System.out.println("count=" + (lv.getAdapter() == null ? -1 : lv.getAdapter().getCount()));
        com.baidu.mapapi.map.MapView mv = (com.baidu.mapapi.map.MapView) a.findViewById(com.torletra.zxqc.R.id.bmapView);
        tap(mv, 35.6604, 139.7292);
        TestSupport.settle(1500);
        TestSupport.show("map-shop", a);
        a.findViewById(com.torletra.zxqc.R.id.collect).performClick();
        TestSupport.settle(500);
        TestSupport.show("map-shop2", a);
        System.out.println(stubserver.Stubs.state().get("favourites"));
    }

    static void tap(com.baidu.mapapi.map.MapView mv, double lat, double lng) {
        com.baidu.mapapi.map.MapStatus s = mv.getMap().getMapStatus();
        double k = 256 * Math.pow(2, s.zoom) / 360;
        float x = (float) (mv.getWidth() / 2.0 + (lng - s.target.longitude) * k), y = (float) (mv.getHeight() / 2.0 - (lat - s.target.latitude) * k) - 2;
        System.out.println("tap " + x + "," + y);
        mv.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        mv.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }
}
