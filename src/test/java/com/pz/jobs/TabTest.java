/*
 * Exercises TabActivity and its home feed against the Stubs server. The tests cover the feed's
 * rows and clicks, tab switching, the upkeep done at start-up (user data, address, poster, device
 * report, update check, network prompt), and pushes that open a live room. Every activity is built
 * through open(), which records its controller, and tearDown destroys each one and resets
 * TabActivity's static destination fields. tab() also clears the static fragments first, so each
 * build behaves like a fresh start. Requests are seen through Stubs.api() and TestSupport.calls,
 * and started screens through Robolectric's shadows.
 */
package com.pz.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pz.TestSupport;
import com.pz.adapter.IndexAdapter;
import com.pz.application.ZhiBoApplication;
import com.pz.entity.IndexEntity;
import com.pz.sub.DestinationDetailActivity;
import com.pz.sub.DestinationSearchActivity;
import com.pz.sub.DituActivity;
import com.pz.sub.FanYiActivity;
import com.pz.sub.LocalSpecialtyActivity;
import com.pz.sub.MyPrivateListActivity;
import com.pz.sub.PhotoListActivity;
import com.pz.sub.Player2;
import com.pz.sub.PosterActivity;
import com.pz.sub.SearchActivity;
import com.pz.sub.WebActivity;
import com.pz.ui.tab.TabActivity;
import com.pz.util.Share;
import com.torletra.zxqc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubserver.Api;
import stubserver.Stubs;

/** The tab screen and its home feed, the start-up upkeep TabActivity does, and a live room opened from a push. */
@RunWith(RobolectricTestRunner.class)
public class TabTest {

    private ZhiBoApplication app;
    private Share share;
    private String me;
    /**
     * Controllers of every activity this test built, so each one is paused, stopped and destroyed
     * after the test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        TestSupport.startStubs();
        app = (ZhiBoApplication) RuntimeEnvironment.getApplication();
        share = Share.getInstance(app);
        // This user row carries the address and avatar that start-up copies into Share. Its
        // user_name is added after creation from the new id, so id 7 would give home7.
        JsonObject u = TestSupport.addRow("users", "user_id", "password", "123456", "sex", "0", "auth", "1", "level", "1", "address", "京都",
                "avatar", Api.HOST + "images/home.png");
        me = u.get("user_id").getAsString();
        u.addProperty("user_name", "home" + me);
        share.putUser_ID(me);
    }

    @After
    public void tearDown() {
        // Activities are taken down in lifecycle order. Then the static destination fields are
        // reset, since they outlive the activities and homeFeedActions changes them.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        TabActivity.mDtTitle = null;
        TabActivity.mDt_en = "0";
        TabActivity.mRange_id = "0";
    }

    /** The tab screen as a fresh start builds it (its static tab fragments not yet made). */
    private TabActivity tab() {
        // Both static fragment fields are cleared, so the new TabActivity starts without fragments
        // left from an earlier build.
        ReflectionHelpers.setStaticField(TabActivity.class, "deFragment", null);
        ReflectionHelpers.setStaticField(TabActivity.class, "indexListFragment", null);
        return open(Robolectric.buildActivity(TabActivity.class));
    }

    private <T extends Activity> T open(ActivityController<T> c) {
        opened.add(c);
        return c.setup().get();
    }

    /** Clicks the view and returns what that click started (starts queued before it are dropped first). */
    private static Intent click(Activity from, View v) {
        // Drains every queued start, so the intent returned afterwards belongs to this click.
        while (shadowOf(from).getNextStartedActivity() != null) { }
        v.performClick();
        // Runs queued work before the started intent is read.
        TestSupport.settle(0);
        return shadowOf(from).getNextStartedActivity();
    }

    private static String opens(Activity from, View v) {
        return click(from, v).getComponent().getClassName();
    }

    private AdapterView<?> feed(TabActivity tab) {
        AdapterView<?> feed = tab.findViewById(R.id.index_list);
        // Returns only once the feed has at least one row.
        TestSupport.waitFor(() -> TestSupport.count(feed) > 0);
        return feed;
    }

    @Test
    public void homeFeedFromStandInAndTabsSwitch() {
        TabActivity tab = tab();
        AdapterView<?> feed = feed(tab);
        List<String> shown = new ArrayList<>();
        // Collects every text of every row, to compare with the adapter built below.
        for (int i = 0; i < TestSupport.count(feed); i++) shown.addAll(TestSupport.texts(TestSupport.row(feed, i)));
        // Four hot areas, the hot products, the shops in pairs: 2 titles + 2 area rows + 3 products + title + 1 shop row.
        assertEquals(9, TestSupport.count(feed));
        assertTrue(shown.toString(), shown.containsAll(List.of("热门地区", "东京", "大阪", "京都", "曼谷", "东京一日游", "章鱼烧套餐",
                "东京街拍写真", "樱花摄影", "道顿堀小吃店")));
        // A fifth hot area: the frame still shows four, and each product and the shop row keep their places.
        // (A copy: the shown list's own entity must keep the rows it counted.)
        IndexEntity.InfoBean live = ReflectionHelpers.getField(feed.getAdapter(), "mInfoBean"), info = new IndexEntity.InfoBean();
        // Products are shared with the live entity because they are not changed. Shops and
        // locations are copied because the steps below change them.
        info.setProducts(live.getProducts());
        info.setShopBeen(new ArrayList<>(live.getShopBeen()));
        info.setLocation(new ArrayList<>(live.getLocation()));
        // Duplicates the first area, which makes five.
        info.getLocation().add(info.getLocation().get(0));
        IndexAdapter more = new IndexAdapter(tab, info);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < more.getCount(); i++) rows.addAll(TestSupport.texts(more.getView(i, null, feed)));
        // The same texts in the same order show that the fifth area is not shown and that no later
        // row shifts.
        assertEquals(shown, rows);
        // No shops: the last product is still listed.
        info.getShopBeen().clear();
        IndexAdapter noShops = new IndexAdapter(tab, info);
        // The last row's product name is the last product's title.
        assertEquals(info.getProducts().get(info.getProducts().size() - 1).getTitle(),
                TestSupport.text(noShops.getView(noShops.getCount() - 1, null, feed), R.id.tv_productsName));
        ViewPager banner = tab.findViewById(R.id.index_banner);
        // The banner ends up with two pages and becomes visible once they load.
        TestSupport.waitFor(() -> banner.getAdapter().getCount() == 2 && banner.getVisibility() == View.VISIBLE);

        // Each tab click shows that tab's content and hides the content of the tab before it.
        tab.findViewById(R.id.tabBar_dangdiren).performClick();
        TestSupport.waitFor(() -> TestSupport.count(tab.findViewById(R.id.gridView)) > 0);
        assertEquals("当地人", ((TextView) tab.findViewById(R.id.activity_title_center_title)).getText().toString());
        assertFalse(feed.isShown());
        tab.findViewById(R.id.tabBar_zhibo).performClick();
        TestSupport.waitFor(() -> TestSupport.count(tab.findViewById(R.id.index_list_view)) > 0);
        assertFalse(tab.findViewById(R.id.gridView).isShown());
        tab.findViewById(R.id.tabBar_geren).performClick();
        // personal_name may not exist until the me tab is built, hence the null check before
        // reading it.
        TestSupport.waitFor(() -> tab.findViewById(R.id.personal_name) != null
                && ("home" + me).equals(((TextView) tab.findViewById(R.id.personal_name)).getText().toString()));
        assertFalse(tab.findViewById(R.id.index_list_view).isShown());
        tab.findViewById(R.id.tabBar_shouye).performClick();
        TestSupport.settle(100);
        assertTrue(feed.isShown());
        assertFalse(tab.findViewById(R.id.personal_name).isShown());

        assertEquals(SearchActivity.class.getName(), opens(tab, tab.findViewById(R.id.activity_title_left_image)));
        // The map button opens a web page with a path extra rather than a map screen.
        Intent map = click(tab, tab.findViewById(R.id.activity_title_center_ditu));
        assertEquals(WebActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("http://api.tripapp.example/user/map_live", map.getStringExtra("path"));
        assertEquals(FanYiActivity.class.getName(), opens(tab, tab.findViewById(R.id.activity_title_center_fanyi)));
        assertEquals(MyPrivateListActivity.class.getName(), opens(tab, tab.findViewById(R.id.activity_title_right_btn)));
    }

    @Test
    public void homeFeedActions() {
        TabActivity tab = tab();
        AdapterView<?> feed = feed(tab);
        // Row 2 is the second area row. Its first image opens the destination detail and sets
        // TabActivity's static title to 京都 and range id to 3.
        assertEquals(DestinationDetailActivity.class.getName(), opens(tab, TestSupport.row(feed, 2).findViewById(R.id.iv_area_1)));
        assertEquals("京都", TabActivity.mDtTitle);
        assertEquals("3", TabActivity.mRange_id);
        // Row 5 is the second product row (rows 4 to 6 hold the three products), and it opens a
        // page whose path ends in 2.
        assertEquals(Api.HOST + "page/product/2", click(tab, TestSupport.row(feed, 5)).getStringExtra("path"));
        // rl_mer_2 is the second shop of the pair in row 8, and its path ends in 2.
        assertEquals(Api.HOST + "page/shop/2", click(tab, TestSupport.row(feed, 8).findViewById(R.id.rl_mer_2)).getStringExtra("path"));
        // Row 3 is the hot-products title, and its arrow opens a web page; row 7 is the shops
        // title, and its arrow opens PhotoListActivity.
        assertEquals("http://api.shop.example/myshop/hot_products", click(tab, TestSupport.row(feed, 3).findViewById(R.id.iv_go)).getStringExtra("path"));
        assertEquals(PhotoListActivity.class.getName(), opens(tab, TestSupport.row(feed, 7).findViewById(R.id.iv_go)));

        ((EditText) tab.findViewById(R.id.index_search_edt)).setText("大阪");
        // The search text is passed on as the title extra.
        Intent search = click(tab, tab.findViewById(R.id.index_search_btn));
        assertEquals(DestinationSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("大阪", search.getStringExtra("title"));
        assertEquals(LocalSpecialtyActivity.class.getName(), opens(tab, tab.findViewById(R.id.index_techan)));

        // The map entry: DituActivity for request 1; its "more cities" (result 2) switches to the destination tab.
        tab.findViewById(R.id.index_ditu).performClick();
        // DituActivity is started for a result with request code 1.
        org.robolectric.shadows.ShadowActivity.IntentForResult ditu = shadowOf(tab).getNextStartedActivityForResult();
        assertEquals(DituActivity.class.getName(), ditu.intent.getComponent().getClassName());
        assertEquals(1, ditu.requestCode);
        // Result code 2 with no data switches the tab screen to the destination grid.
        shadowOf(tab).receiveResult(ditu.intent, 2, null);
        TestSupport.waitFor(() -> TestSupport.count(tab.findViewById(R.id.gridView)) > 0 && tab.findViewById(R.id.gridView).isShown());
        assertFalse(feed.isShown());
        // The hot-area title's arrow switches tabs the same way.
        tab.findViewById(R.id.tabBar_shouye).performClick();
        // Row 0 is the hot-area title.
        TestSupport.row(feed, 0).findViewById(R.id.iv_go).performClick();
        TestSupport.settle(100);
        assertTrue(tab.findViewById(R.id.gridView).isShown());
    }

    @Test
    public void startUpKeepsUserPosterAndReportsAndPromptsWhenOffline() {
        // A fixed device id, so the device report can be matched exactly.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000042");
        // The language is stored as rtw, and the report sends it as zh-Hant, as asserted below.
        share.putLanguage("rtw");
        // An address row for me; start-up copies its consignee, mobile and address into Share.
        TestSupport.addRow("addresses", "address_id", "user_id", me, "consignee", "家", "mobile", "13900000042", "address", "京都市东山区");
        File poster = new File(Environment.getExternalStorageDirectory(), "poster.jpg");
        TabActivity tab = tab();
        JsonObject u = Stubs.api().user(me);
        // Waits for all the upkeep together, so every assertion below sees each part finished.
        TestSupport.waitFor(() -> share.getAuth().equals("1") && share.getMobile().length() > 0 && poster.length() > 0
                && u.has("lan") && u.has("userdevice") && share.getUser_Name().length() > 0);
        assertEquals("home" + me, share.getUser_Name());
        assertEquals(Api.HOST + "images/home.png", share.getUser_Image());
        // The user's address field ends up in the share preferences under the key here.
        assertEquals("京都", app.getSharedPreferences("share", 0).getString("here", ""));
        assertTrue(share.getHavaAddress());
        assertEquals("家", share.getConsignee());
        assertEquals("京都市东山区", share.getAddress());
        assertEquals("13900000042", share.getMobile());
        assertEquals("zh-Hant", u.get("lan").getAsString());
        assertEquals("860000000000042", u.get("userdevice").getAsString());
        // The report also carries the device model.
        assertEquals(Build.MODEL, u.get("phone").getAsString());

        // The next start's splash shows the saved poster for the seconds the server gave.
        String seconds = Stubs.state().getAsJsonObject("poster").get("time").getAsString();
        // The poster time the server gave is stored in Share for the next splash.
        assertEquals(seconds, share.get_poster_time());
        TestSupport.settle(200);
        // A new poster screen shows that number on skip and uses the saved image as its
        // background.
        PosterActivity next = open(Robolectric.buildActivity(PosterActivity.class));
        assertEquals(seconds + " " + next.getString(R.string.skip), ((TextView) next.findViewById(R.id.skip)).getText().toString());
        assertNotNull(((BitmapDrawable) next.findViewById(R.id.page).getBackground()).getBitmap());
        next.findViewById(R.id.skip).performClick();

        // Losing both networks: the app's prompt, whose button opens the settings.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both mobile and wifi are marked disconnected before the broadcast.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
                    NetworkInfo.State.DISCONNECTED));
        }
        // The app reacts only when the connectivity broadcast arrives.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestSupport.settle(50);
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertTrue(TestSupport.texts(pop.getContentView()).contains(app.getString(R.string.camera_wangluo)));
        // The foot button starts the system settings screen.
        assertEquals(Settings.ACTION_SETTINGS, click(tab, pop.getContentView().findViewById(R.id.normal_pop_foot)).getAction());

        // A device with no mobile radio, on wifi: no prompt.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // With no mobile info and wifi connected, the broadcast must leave the prompt closed.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestSupport.settle(50);
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
    }

    @Test
    public void updateDialogOnlyWhenNewerAndOnceADay() {
        // The server's live state object: changing it changes the server's answers, so the finally
        // restores version 1.
        JsonObject update = Stubs.state().getAsJsonObject("update");
        try {
            // Counts checkupdate.php calls, to show that the first start checks exactly once.
            int before = TestSupport.calls("checkupdate.php");
            tab();
            TestSupport.waitFor(() -> TestSupport.calls("checkupdate.php") == before + 1);
            TestSupport.settle(300);
            assertNull("same version: no dialog", ShadowAlertDialog.getLatestAlertDialog());
            assertTrue("the answer whose link is opened comes over TLS", Stubs.api().last("checkupdate.php").tls);

            // A day later the stand-in has a newer version: the dialog, whose OK opens the download in a browser.
            share.putLastCheckTime(System.currentTimeMillis() - 25L * 3600 * 1000);
            // The last check time has been moved 25 hours back (25 × 3600 × 1000 = 90,000,000 ms),
            // which is past one day, and the server now reports version 2.
            update.addProperty("version", "2");
            TabActivity tab = tab();
            TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            // The title is new_banben followed by the version_name.
            assertEquals(tab.getString(R.string.new_banben) + update.get("version_name").getAsString(), shadowOf(dialog).getTitle().toString());
            // OK opens the update url with ACTION_VIEW.
            Intent browser = click(tab, dialog.getButton(AlertDialog.BUTTON_POSITIVE));
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(update.get("url").getAsString(), browser.getDataString());

            // Started again the same day: no check, no dialog.
            int checks = TestSupport.calls("checkupdate.php");
            // Within a day of the last check, this start makes no request, and the latest dialog
            // is still the earlier one.
            tab();
            TestSupport.settle(500);
            assertEquals(checks, TestSupport.calls("checkupdate.php"));
            assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            // Restored so that other tests see version 1 again.
            update.addProperty("version", "1");
        }
    }

    @Test
    public void pushOpensTheRoomNowOrAtNextStart() {
        // No tab screen running: the push waits (IsPush "0") and the next start opens the room.
        app.onPushClick(Stubs.pushMessage("101"));
        // IsPush "0" marks a push that is waiting for the next start.
        assertEquals("0", share.getIsPush());
        TabActivity tab = tab();
        // The new tab screen starts the room as soon as it is built.
        Intent room = shadowOf(tab).getNextStartedActivity();
        assertEquals(Player2.class.getName(), room.getComponent().getClassName());
        assertEquals("101", room.getStringExtra("video_id"));
        assertEquals("东京塔夜景", room.getStringExtra("title"));
        // socket_info and path come from the server's record for video 101.
        assertEquals(Stubs.chatAddress("101"), room.getStringExtra("socket_info"));
        assertEquals("rtmp://live.livecast.example/live/alice_101", room.getStringExtra("path"));
        // Opening the player sets IsPush back to "1", so the push is not opened again.
        open(Robolectric.buildActivity(Player2.class, room));
        assertEquals("1", share.getIsPush());

        // The tab screen running: the "push" broadcast opens the room at once.
        app.onPushClick(Stubs.pushMessage("102"));
        // Lets the push broadcast be delivered to the running tab screen.
        TestSupport.settle(50);
        Intent now = shadowOf(tab).getNextStartedActivity();
        assertEquals(Player2.class.getName(), now.getComponent().getClassName());
        assertEquals("102", now.getStringExtra("video_id"));
        assertEquals(Stubs.chatAddress("102"), now.getStringExtra("socket_info"));
    }

    @Test
    public void emptyFeedShowsEmptyState() {
        JsonArray destinations;
        // The array is swapped while holding the api's lock, the same lock that the restore takes.
        synchronized (Stubs.api()) {
            destinations = Stubs.state().getAsJsonArray("destinations");
            Stubs.state().add("destinations", new JsonArray());
        }
        try {
            TabActivity tab = tab();
            TextView empty = tab.findViewById(R.id.index_empty);
            TestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE);
            assertEquals(tab.getString(R.string.no_hava), empty.getText().toString());
            assertEquals(-1, TestSupport.count(tab.findViewById(R.id.index_list)));
        } finally {
            synchronized (Stubs.api()) {
                // The saved array is put back even when an assertion fails.
                Stubs.state().add("destinations", destinations);
            }
        }
    }
}
