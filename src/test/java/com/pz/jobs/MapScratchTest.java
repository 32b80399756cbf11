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
    }
}
