/*
 * Robolectric tests that drive the map screens against the stub server and check both the views
 * and the requests or rows that Stubs.api() recorded. setUp starts the stubs, creates a user,
 * stores that user's id through Share and waits for a location fix, so every screen opened
 * afterwards acts as that user near a known point. Each test opens an activity with open or
 * buildActivity and waits for asynchronous answers with TestSupport.waitFor. tap turns a stored
 * coordinate into a screen point on the MapView, marked finds markers by reflection, rows reads
 * row texts from an adapter, and where and favourite query the stub's tables.
 */
package com.pz.jobs;

import static com.pz.TestSupport.popup;
import static com.pz.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.google.gson.JsonObject;
import com.pz.TestSupport;
import com.pz.application.ZhiBoApplication;
import com.pz.sub.DituActivity;
import com.pz.sub.LocalDetialActivity;
import com.pz.sub.LocalSpecialtyActivity;
import com.pz.sub.LuBoActivity;
import com.pz.sub.MapActivity;
import com.pz.sub.MyCollectionActivity;
import com.pz.sub.Player2;
import com.pz.sub.ProductsdetialActivity;
import com.pz.sub.SortActivity;
import com.pz.util.Share;
import com.torletra.zxqc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import stubserver.Api;
import stubserver.Stubs;

/** The live map, the destination map with its merchants, favourites and local specialties (seed data read only). */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    /**
     * The Robolectric application, used to build intents and to resolve string resources the
     * screens show or toast.
     */
    private Application app;
    /**
     * Id of the user created in setUp, compared against the user_id of rows the screens cause the
     * stub to write.
     */
    private String me;

    @Before
    public void setUp() {
        // The stubs are started first because the following steps add rows to Stubs.api() and read
        // from it.
        TestSupport.startStubs();
        app = RuntimeEnvironment.getApplication();
        // addRow returns the stored row, so the generated user_id is read back from it rather than
        // chosen here.
        me = TestSupport.addRow("users", "user_id", "password", "123456", "sex", "0", "level", "1").get("user_id").getAsString();
        // The user name is derived from the id, so a user with id 42 gets the name map42 and runs
        // do not clash.
        Stubs.api().user(me).addProperty("user_name", "map" + me);
        // The id must be stored before any activity opens, because the screens read the current
        // user when they send requests.
        Share.getInstance(app).putUser_ID(me);
        // The application's location client reports the fix the run sets (Tokyo station) soon after the start.
        TestSupport.waitFor(() -> ZhiBoApplication.location != null);
    }

    private static <T extends Activity> T open(Class<T> c, Intent intent) {
        // A null intent falls back to an explicit intent for the class; setup() runs create,
        // start, resume and visible, so views exist on return.
        return Robolectric.buildActivity(c, intent == null ? new Intent(RuntimeEnvironment.getApplication(), c) : intent).setup().get();
    }

    /** Taps the map where a marker at that position stands (markers hang above their point). */
    private static void tap(MapView map, double lat, double lng) {
        // Reads the map's current centre and zoom, so the projection below matches what the map
        // shows at the moment of the tap.
        MapStatus s = map.getMap().getMapStatus();
        // Pixels per degree at this zoom: 256 tiles pixels times 2^zoom over 360 degrees, e.g.
        // zoom 10 gives 256 * 1024 / 360 ≈ 728.2.
        double k = 256 * Math.pow(2, s.zoom) / 360;
        // Horizontal offset from the view centre, e.g. width 480, centre longitude 139.00 and
        // marker 139.01 at zoom 10 give x ≈ 240 + 7.3 = 247.3.
        float x = (float) (map.getWidth() / 2.0 + (lng - s.target.longitude) * k);
        // Screen y grows downward, so a latitude north of the centre is subtracted; latitude is
        // treated linearly, which holds only for small offsets near the centre.
        float y = (float) (map.getHeight() / 2.0 - (lat - s.target.latitude) * k) - 3;
        // A DOWN and an UP at the same point, with no movement in between, is read as a tap rather
        // than a drag.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Whether the map holds a marker at that point (the app adds markers on its own thread once an answer is in). */
    private static boolean marked(MapView map, double[] at) {
        // Calls a no-argument method named markers on the map object through reflection, then
        // reads each entry's private position field.
        List<Object> markers = ReflectionHelpers.callInstanceMethod(map.getMap(), "markers");
        for (Object m : markers) {
            com.baidu.mapapi.model.LatLng p = ReflectionHelpers.getField(m, "position");
            // A tolerance of 1e-6 degrees (about a tenth of a metre) absorbs rounding from parsing
            // the stored text into doubles.
            if (Math.abs(p.latitude - at[0]) < 1e-6 && Math.abs(p.longitude - at[1]) < 1e-6) return true;
        }
        return false;
    }

    private static double[] where(String list, String key, String id) {
        // The row is looked up in the stub table by the given key; both result shapes below become
        // {lat, lng}.
        JsonObject o = Stubs.api().find(list, key, id);
        // A location of "35.68,139.76" yields {35.68, 139.76}; without a location field the
        // separate lat and lng fields are used, and Gson's get returns null if those are missing
        // too.
        String[] ll = o.has("location") ? o.get("location").getAsString().split(",")
                : new String[]{o.get("lat").getAsString(), o.get("lng").getAsString()};
        return new double[]{Double.parseDouble(ll[0]), Double.parseDouble(ll[1])};
    }

    private static List<String> rows(ListView list, int textId) {
        // Builds each row fresh with a null convertView, so every adapter item is read, including
        // items scrolled out of view.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < TestSupport.count(list); i++) {
            View v = list.getAdapter().getView(i, null, list).findViewById(textId);
            // Rows without the text view, such as headers or section labels, are skipped, so
            // positions in the result can differ from adapter positions.
            if (v != null) out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    private static void shareToFirstPlatform() {
        // Picks the first entry of the most recent item dialog, then waits for the success toast,
        // which arrives only after the share answer.
        AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(pick).clickOnItem(0);
        TestSupport.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static boolean favourite(String user, String business) {
        // True only when exactly one matching row exists; zero rows and duplicate rows both give
        // false.
        return Stubs.api().where("favourites", o -> o.get("user_id").getAsString().equals(user) && o.get("business_id").getAsString().equals(business)).size() == 1;
    }

    @Test
    public void liveMapOpensRoomsAndReplaysAndMoreCitiesReturnsResult2() {
        DituActivity ditu = open(DituActivity.class, null);
        // The city sheet is filled asynchronously, so the test waits until it is showing and its
        // grid has at least one item.
        TestSupport.waitFor(() -> popup() != null && popup().isShowing() && TestSupport.count((AdapterView<?>) popup().getContentView().findViewById(R.id.gridView)) > 0);
        PopupWindow cities = popup();
        // The city sheet starts with the first destination the stand-in answers.
        assertEquals("东京", text(TestSupport.row((AdapterView<?>) cities.getContentView().findViewById(R.id.gridView), 0), R.id.dest_name));
        // Markers come from the get_map_info answer, so the test waits for that request before
        // looking for any.
        TestSupport.waitFor(() -> Stubs.api().last("get_map_info") != null);
        MapView map = (MapView) ditu.findViewById(R.id.bmapView);

        // Video 101 is a live room whose card opens Player2; video 105 below is a replay whose
        // card opens LuBoActivity.
        double[] live = where("videos", "video_id", "101");
        TestSupport.waitFor(() -> marked(map, live));
        // Lets the map finish moving and laying out, so tap projects with the final centre and
        // zoom.
        TestSupport.settle(200);
        tap(map, live[0], live[1]);
        PopupWindow card = popup();
        // The marker card must be a separate popup from the city sheet, which stays in the
        // background.
        assertTrue(card != cities && card.isShowing());
        assertEquals("alice", text(card.getContentView(), R.id.tv_username));
        assertEquals("东京", text(card.getContentView(), R.id.tv_address));
        card.getContentView().findViewById(R.id.btn_zhibo).performClick();
        Intent room = TestSupport.lastStarted(ditu);
        assertEquals(Player2.class.getName(), room.getComponent().getClassName());
        assertEquals("101", room.getStringExtra("video_id"));
        // The room receives the chat socket address the stub assigns to video 101.
        assertEquals(Stubs.chatAddress("101"), room.getStringExtra("socket_info"));
        // Opening the room records exactly one viewer row for this user in video 101.
        TestSupport.waitFor(() -> Stubs.api().where("viewers", o -> o.get("video_id").getAsString().equals("101") && o.get("user_id").getAsString().equals(me)).size() == 1);

        double[] replay = where("videos", "video_id", "105");
        tap(map, replay[0], replay[1]);
        // The replay's card reuses the same button id as the live card but starts a different
        // activity.
        popup().getContentView().findViewById(R.id.btn_zhibo).performClick();
        Intent lubo = TestSupport.lastStarted(ditu);
        assertEquals(LuBoActivity.class.getName(), lubo.getComponent().getClassName());
        assertEquals("105", lubo.getStringExtra("video_id"));

        // Closing the card brings the cities back; "more cities" ends the map with result 2 (TabActivity's destination tab).
        popup().getContentView().findViewById(R.id.iv_destory).performClick();
        assertTrue(cities.isShowing());
        // Clicking more cities ends the screen and hands back result code 2.
        cities.getContentView().findViewById(R.id.tv_morecity).performClick();
        assertTrue(ditu.isFinishing());
        assertEquals(2, shadowOf(ditu).getResultCode());
    }

    @Test
    public void destinationMapListsLivesMerchantsProductsAndSearches() {
        // The range extra is put explicitly as null, so the activity sees the key present with no
        // value.
        MapActivity map = open(MapActivity.class, new Intent(app, MapActivity.class).putExtra("range", (String) null));
        ListView list = (ListView) map.findViewById(R.id.list_view);
        TestSupport.waitFor(() -> TestSupport.count(list) > 0);
        String here = ZhiBoApplication.getlat() + "," + ZhiBoApplication.getlng();
        // The first request sends the app's location as "lat,lng", the same text built from
        // ZhiBoApplication above.
        assertEquals(here, Stubs.api().last("appmap_getbus").get("location_self"));
        // The nearest rooms first (other runs may have added rooms), in kilometres with the fraction of the metres the server sends.
        int rooms = Stubs.api().where("videos", v -> true).size();
        // The first page holds four rooms.
        assertEquals(4, TestSupport.count(list));
        List<String> km = rows(list, R.id.tv_distance);
        // Every distance must be digits, a point, digits, then km.
        for (String d : km) assertTrue(d, d.matches("\\d+\\.\\d+km"));
        // At least one distance has a non-zero fraction, such as 1.5km rather than 1.0km, so the
        // metres are not rounded down to whole kilometres.
        assertTrue(km.toString(), km.stream().anyMatch(d -> !d.endsWith(".0km")));
        // Nearest first: the first row's distance is not greater than the fourth row's.
        assertTrue(km.toString(), Double.parseDouble(km.get(0).replace("km", "")) <= Double.parseDouble(km.get(3).replace("km", "")));
        String first = rows(list, R.id.video_name).get(0);
        list.getAdapter().getView(0, null, list).performClick();
        Intent replay = TestSupport.lastStarted(map);
        assertEquals(LuBoActivity.class.getName(), replay.getComponent().getClassName());
        // The replay screen receives the clicked row's name as its title.
        assertEquals(first, replay.getStringExtra("title"));
        // A live room's marker: its card opens the room.
        TestSupport.waitFor(() -> Stubs.api().last("get_map_info") != null);
        double[] live = where("videos", "video_id", "101");
        TestSupport.waitFor(() -> marked((MapView) map.findViewById(R.id.bmapView), live));
        TestSupport.settle(200);
        tap((MapView) map.findViewById(R.id.bmapView), live[0], live[1]);
        assertEquals("alice", text(popup().getContentView(), R.id.tv_username));
        popup().getContentView().findViewById(R.id.btn_zhibo).performClick();
        assertEquals(Player2.class.getName(), TestSupport.lastStarted(map).getComponent().getClassName());
        // Scrolled to the end, the live list asks for the next page and appends it.
        list.layout(0, 0, 480, 4000);
        // The scroll listener is read from AbsListView's private field and called directly,
        // instead of simulating a fling.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Two pages of four: with 6 rooms the list reaches 6, with 10 rooms it stops at 8.
        TestSupport.waitFor(() -> TestSupport.count(list) == Math.min(8, rooms));
        assertEquals("2", Stubs.api().last("appmap_getbus").get("page"));

        map.findViewById(R.id.btn_shangjia).performClick();
        // Switching to the merchants tab clears and reloads the same list view, so the test waits
        // for rows again.
        TestSupport.waitFor(() -> TestSupport.count(list) > 0);
        assertEquals(List.of("樱花摄影"), rows(list, R.id.tv_mallName));
        // rl2 switches to the other merchant subset; the rows are checked at once, with no wait in
        // between.
        map.findViewById(R.id.rl2).performClick();
        assertEquals(List.of("道顿堀小吃店"), rows(list, R.id.tv_mallName));
        assertEquals(here, Stubs.api().last("get_map_shop").get("location"));

        map.findViewById(R.id.btn_products).performClick();
        TestSupport.waitFor(() -> TestSupport.count(list) > 0);
        // The products tab lists these four product names, in this order.
        assertEquals(List.of("东京一日游", "和服体验", "章鱼烧套餐", "曼谷机场接机"), rows(list, R.id.tv_productsName));

        // Searching needs a title; with one, the tab's list holds the matches only.
        map.findViewById(R.id.search_btn).performClick();
        // With an empty search field no request is made; a toast asks for a title.
        assertEquals(app.getString(R.string.please_serach_title), ShadowToast.getTextOfLatestToast());
        ((TextView) map.findViewById(R.id.search_edt)).setText("和服");
        map.findViewById(R.id.search_btn).performClick();
        TestSupport.waitFor(() -> TestSupport.count(list) == 1);
        assertEquals(List.of("和服体验"), rows(list, R.id.tv_productsName));
        // The search request carries the open tab's type, so the results stay in the products tab.
        assertEquals("products", Stubs.api().last("appmap_getbus").get("type"));
        list.getAdapter().getView(0, null, list).findViewById(R.id.rl_item).performClick();
        // A product row opens the web page for product 4 under the stub host.
        assertEquals(Api.HOST + "page/product/4", TestSupport.lastStarted(map).getStringExtra("path"));
    }

    @Test
    public void merchantCardFavouritesNavigatesAndShares() {
        MapActivity map = open(MapActivity.class, new Intent(app, MapActivity.class).putExtra("range", (String) null));
        // Both the markers and the live list must be in before switching tabs, otherwise a late
        // answer could refill the list.
        TestSupport.waitFor(() -> Stubs.api().last("get_map_info") != null && TestSupport.count((ListView) map.findViewById(R.id.list_view)) > 0);
        map.findViewById(R.id.btn_shangjia).performClick();
        TestSupport.waitFor(() -> TestSupport.count((ListView) map.findViewById(R.id.list_view)) > 0);
        double[] shop = where("businesses", "business_id", "1");
        // Waits for business 1's marker; settle then lets the map stop moving before the tap.
        TestSupport.waitFor(() -> marked((MapView) map.findViewById(R.id.bmapView), shop));
        TestSupport.settle(300);
        tap((MapView) map.findViewById(R.id.bmapView), shop[0], shop[1]);
        TextView star = (TextView) map.findViewById(R.id.collect_tv);
        // last returns null before the first favourite check, so the request is read only once it
        // exists.
        TestSupport.waitFor(() -> "1".equals(Stubs.api().last("is_favourie") == null ? null : Stubs.api().last("is_favourie").get("business_id")));
        // After all pending answers arrive, the star must read collect, meaning this user has not
        // favourited business 1.
        TestSupport.waitForAnswers();
        TestSupport.waitFor(() -> app.getString(R.string.collect).equals(star.getText().toString()));
        assertEquals(View.VISIBLE, map.findViewById(R.id.bottom).getVisibility());
        // Tapping the marker also loads the business details into the bottom panel, which becomes
        // visible.
        assertEquals("1", Stubs.api().last("get_app_business_info").get("business_id"));

        // Each click toggles the favourite: the first adds exactly one row for this user, the
        // second removes it.
        map.findViewById(R.id.collect).performClick();
        TestSupport.waitFor(() -> app.getString(R.string.already_collect).equals(star.getText().toString()));
        assertTrue(favourite(me, "1"));
        map.findViewById(R.id.collect).performClick();
        TestSupport.waitFor(() -> app.getString(R.string.collect).equals(star.getText().toString()));
        assertTrue(!favourite(me, "1"));

        map.findViewById(R.id.go).performClick();
        Intent go = TestSupport.lastStarted(map);
        assertEquals(Intent.ACTION_VIEW, go.getAction());
        // Navigation uses a geo URI with the shop's coordinates and its name as the query; %20 is
        // turned back into spaces before comparing.
        assertEquals("geo:" + shop[0] + "," + shop[1] + "?q=樱花摄影", go.getData().toString().replace("%20", " "));
        map.findViewById(R.id.share).performClick();
        shareToFirstPlatform();
        // Closing the panel hides it again.
        map.findViewById(R.id.colse).performClick();
        assertEquals(View.GONE, map.findViewById(R.id.bottom).getVisibility());
    }

    @Test
    public void merchantPageShowsIntroProductsAndVideos() {
        MapActivity map = open(MapActivity.class, new Intent(app, MapActivity.class).putExtra("range", (String) null));
        ListView list = (ListView) map.findViewById(R.id.list_view);
        TestSupport.waitFor(() -> TestSupport.count(list) > 0);
        map.findViewById(R.id.btn_shangjia).performClick();
        TestSupport.waitFor(() -> TestSupport.count(list) > 0);
        // rl2 selects the merchant subset whose first row is the shop whose page is checked below.
        map.findViewById(R.id.rl2).performClick();
        list.getAdapter().getView(0, null, list).performClick();
        Intent intent = TestSupport.lastStarted(map);
        assertEquals(ProductsdetialActivity.class.getName(), intent.getComponent().getClassName());
        // The page is built from the captured intent, so it receives the same extras the merchant
        // row sent.
        Activity page = Robolectric.buildActivity(ProductsdetialActivity.class, intent).setup().get();
        ListView content = (ListView) page.findViewById(R.id.ml_content);
        TestSupport.waitFor(() -> "道顿堀小吃店".equals(text(page.getWindow().getDecorView(), R.id.tv_name)));
        assertEquals("章鱼烧和大阪烧", text(page.getWindow().getDecorView(), R.id.tv_hangban));
        // The shop's header, then the rows: "hot products", its products, "related lives", carol's lives.
        int h = content.getHeaderViewsCount();
        // Label rows have no product name view, so only the two product names remain.
        assertEquals(List.of("美食", "游记"), rows(content, R.id.tv_productsName));
        content.getAdapter().getView(h + 1, null, content).findViewById(R.id.rl_item).performClick();
        assertEquals(Api.HOST + "page/product/2", TestSupport.lastStarted(page).getStringExtra("path"));
        assertEquals(List.of("大阪城散步", "道顿堀美食"), rows(content, R.id.tv_title));
        // The last adapter item is the last video row; its play button opens replay 106.
        content.getAdapter().getView(content.getAdapter().getCount() - 1, null, content).findViewById(R.id.iv_start).performClick();
        Intent replay = TestSupport.lastStarted(page);
        assertEquals(LuBoActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals("106", replay.getStringExtra("video_id"));
        // The title bar's right button opens the share picker.
        page.findViewById(R.id.title_view_right).performClick();
        shareToFirstPlatform();
    }

    @Test
    public void favouritesListProductsAndMerchantsOfFavouritedShops() {
        // The favourite of business 2 is added before the screen opens, so the first load already
        // includes it.
        TestSupport.addRow("favourites", null, "user_id", me, "business_id", "2");
        MyCollectionActivity mine = open(MyCollectionActivity.class, null);
        TestSupport.waitFor(() -> mine.findViewById(R.id.rv_products) != null && TestSupport.count((ListView) mine.findViewById(R.id.rv_products)) > 0);
        ListView products = (ListView) mine.findViewById(R.id.rv_products);
        assertEquals(List.of("章鱼烧套餐", "京都古寺游记"), rows(products, R.id.tv_productsName));
        // The products tab asks with type 1, the shops tab below with type 2.
        assertEquals("1", Stubs.api().last("get_favorite").get("type"));
        products.getAdapter().getView(0, null, products).findViewById(R.id.rl_item).performClick();
        assertEquals(Api.HOST + "page/product/2", TestSupport.lastStarted(mine).getStringExtra("path"));

        mine.findViewById(R.id.btn_mall).performClick();
        TestSupport.waitFor(() -> "2".equals(Stubs.api().last("get_favorite").get("type")));
        // Switching tabs puts a new list view in place, so the test waits for a different instance
        // that has rows.
        TestSupport.waitFor(() -> mine.findViewById(R.id.rv_products) != products && TestSupport.count((ListView) mine.findViewById(R.id.rv_products)) > 0);
        ListView shops = (ListView) mine.findViewById(R.id.rv_products);
        assertEquals(List.of("道顿堀小吃店"), rows(shops, R.id.tv_mallName));
        shops.getAdapter().getView(0, null, shops).findViewById(R.id.btn_go).performClick();
        Intent go = TestSupport.lastStarted(mine);
        assertEquals(Intent.ACTION_VIEW, go.getAction());
        // Only the coordinates at the start of the URI are checked.
        assertTrue(go.getDataString(), go.getDataString().startsWith("geo:34.6687,135.5023"));
        shops.getAdapter().getView(0, null, shops).performClick();
        assertEquals(Api.HOST + "page/shop/2", TestSupport.lastStarted(mine).getStringExtra("path"));

        // Recreated on the shops tab: the restored and the new shops list each close their own loading dialog.
        ActivityController<MyCollectionActivity> again = Robolectric.buildActivity(MyCollectionActivity.class).setup();
        again.get().findViewById(R.id.btn_mall).performClick();
        TestSupport.waitForAnswers();
        int shown = ShadowDialog.getShownDialogs().size();
        again.recreate();
        // Recreation must show exactly two more loading dialogs, and neither may still be showing.
        TestSupport.waitFor(() -> ShadowDialog.getShownDialogs().size() == shown + 2
                && ShadowDialog.getShownDialogs().stream().skip(shown).noneMatch(Dialog::isShowing));

        // Without favourites, left on the shops tab before the empty answers come (the stand-in held until then):
        // they are taken without a crash.
        Share.getInstance(app).putUser_ID(TestSupport.newUser("nofav"));
        // The activity is created, switched to the shops tab and destroyed while this thread holds
        // the api object's lock; idle first runs main-looper work the click queued.
        synchronized (Stubs.api()) {
            ActivityController<MyCollectionActivity> gone = Robolectric.buildActivity(MyCollectionActivity.class).setup();
            gone.get().findViewById(R.id.btn_mall).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            gone.pause().stop().destroy();
        }
        // Once the lock is released the pending answers arrive for a destroyed activity; the test
        // passes if nothing throws.
        TestSupport.waitForAnswers();
    }

    @Test
    public void localSpecialtiesFilterByCategoryAndOpenDetail() {
        // The two extras are the labels the filter and order buttons start with.
        Intent first = new Intent(app, LocalSpecialtyActivity.class).putExtra("all", app.getString(R.string.all_sort))
                .putExtra("sort", app.getString(R.string.sort_sort));
        LocalSpecialtyActivity local = open(LocalSpecialtyActivity.class, first);
        ListView lv = (ListView) local.findViewById(R.id.lv_products);
        TestSupport.waitFor(() -> TestSupport.count(lv) > 0);
        assertEquals(List.of("章鱼烧套餐", "和服体验"), rows(lv, R.id.tv_title));

        local.findViewById(R.id.rl_all).performClick();
        Intent toSort = TestSupport.lastStarted(local);
        // The category button opens the selector with tag 1, which highlights the category row
        // rather than the order row.
        assertEquals(1, toSort.getIntExtra("tag", 0));
        SortActivity sort = Robolectric.buildActivity(SortActivity.class, toSort).setup().get();
        assertTrue(sort.findViewById(R.id.ll_all).isSelected());
        assertFalse(sort.findViewById(R.id.ll_paixu).isSelected());
        ListView words = (ListView) sort.findViewById(R.id.lv_sort);
        TestSupport.waitFor(() -> TestSupport.count(words) > 0);
        assertEquals(List.of("全部分类", "摄影", "美食", "交通"), rows(words, R.id.tv_sort));
        // Position 2 is the third word, the one that then appears in tv_all.
        words.getAdapter().getView(2, null, words).findViewById(R.id.rl_item).performClick();
        TestSupport.waitFor(() -> "美食".equals(text(sort.getWindow().getDecorView(), R.id.tv_all)));
        sort.findViewById(R.id.tv_queding).performClick();
        // Confirming starts a new specialty screen filtered to the chosen category, which shows it
        // in tv_all.
        LocalSpecialtyActivity food = (LocalSpecialtyActivity) TestSupport.next(sort);
        ListView fl = (ListView) food.findViewById(R.id.lv_products);
        TestSupport.waitFor(() -> TestSupport.count(fl) == 1);
        assertEquals(List.of("章鱼烧套餐"), rows(fl, R.id.tv_title));
        assertEquals("美食", text(food.getWindow().getDecorView(), R.id.tv_all));
        fl.getAdapter().getView(0, null, fl).performClick();
        // A product row opens the detail screen.
        assertEquals(LocalDetialActivity.class.getName(), TestSupport.next(food).getClass().getName());

        // Opened from the order selector, the order row is the highlighted one.
        food.findViewById(R.id.rl_sort).performClick();
        // The order button's intent opens the selector with the order row highlighted instead.
        SortActivity order = Robolectric.buildActivity(SortActivity.class, TestSupport.lastStarted(food)).setup().get();
        assertTrue(order.findViewById(R.id.ll_paixu).isSelected());
        assertFalse(order.findViewById(R.id.ll_all).isSelected());
    }
}
