/*
 * Drives the destination screens through Robolectric against the stub server started in setUp,
 * acting as user 2. Each test builds a screen either from the tab host or directly through open(),
 * which first writes the static TabActivity destination fields that the screens read. It then
 * waits on list counts or on the loading view before checking row texts and the "path" extra of
 * the last started activity. tearDown puts those static fields back to their fresh values, so the
 * tests can run in any order. tab() also clears the static destination fragment, so each test gets
 * a newly built destination grid.
 */
package com.pz.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pz.TestSupport;
import com.pz.adapter.PlayerListAdapter;
import com.pz.entity.PlayListEntity;
import com.pz.sub.ChooseDestinationActivity;
import com.pz.sub.DestinationDetailActivity;
import com.pz.sub.DestinationSearchActivity;
import com.pz.sub.FiltrateActivity;
import com.pz.sub.JourneyActivity;
import com.pz.sub.LivaActivity;
import com.pz.sub.PhotoListActivity;
import com.pz.sub.ProductsSearchActivity;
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

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubserver.Api;
import stubserver.Stubs;

/** Destinations, their overview, photo stories and lists, lives and product search (seeded 东京/京都/大阪/曼谷, read only). */
@RunWith(RobolectricTestRunner.class)
public class DestinationTest {

    /**
     * Application of the current Robolectric run, set again before each test.
     */
    private Application app;

    @Before
    public void setUp() {
        // Starts the stub server before any screen is built, so the requests those screens send
        // while setting up get answered.
        TestSupport.startStubs();
        app = RuntimeEnvironment.getApplication();
        // Every test here acts as user 2, written through Share before any activity reads it.
        Share.getInstance(app).putUser_ID("2");
    }

    /** The destination state is static: leave it as a fresh start has it, for the live list of other tests. */
    @After
    public void tearDown() {
        // A null title and "0" ids are what a fresh start has. Without this reset, a later test
        // would see the city the last test chose.
        TabActivity.mDtTitle = null;
        TabActivity.mDt_en = "0";
        TabActivity.mRange_id = "0";
    }

    /** The tab screen, the host TabActivity.startDestinationDetail starts from; its destination tab is built anew. */
    private TabActivity tab() {
        try {
            // deFragment is a static field, so a fragment left by an earlier test would carry over
            // into the next TabActivity. Setting it to null (with a null target, since the field
            // is static) makes the destination tab build again.
            java.lang.reflect.Field f = TabActivity.class.getDeclaredField("deFragment");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A missing or renamed field fails the test instead of being skipped silently.
            throw new AssertionError(e);
        }
        // setup() runs create, start and resume, so the views exist when this returns.
        return Robolectric.buildActivity(TabActivity.class).setup().get();
    }

    /** The screen built as the app's static destination state gives it (what startDestinationDetail sets). */
    private static <T extends Activity> T open(Class<T> c, String title, String rangeId, Intent intent) {
        // Title and range id are written before the activity is built, because the screen reads
        // them while setting up.
        TabActivity.mDtTitle = title;
        TabActivity.mRange_id = rangeId;
        // A null intent becomes a plain explicit intent to the class. Callers pass their own
        // intent when they need extras, such as PhotoListActivity's "title".
        return Robolectric.buildActivity(c, intent == null ? new Intent(RuntimeEnvironment.getApplication(), c) : intent).setup().get();
    }

    /**
     * Collects the text of one TextView from each adapter row, in adapter order, using the view
     * that TestSupport.row gives for each position. A list with no adapter yields an empty list.
     */
    private static List<String> rows(AdapterView<?> list, int textId) {
        List<String> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) TestSupport.row(list, i).findViewById(textId)).getText().toString());
        }
        return out;
    }

    /**
     * The "path" extra of the activity most recently started from that screen. Clicks on products,
     * stories and shops are checked through it.
     */
    private static String path(Activity from) {
        return TestSupport.lastStarted(from).getStringExtra("path");
    }

    @Test
    public void destinationTabOpensCityAndSearchFindsByName() {
        TabActivity tab = tab();
        // This tab button shows the destination tab. Its grid is null until the fragment is
        // inflated, which is why the wait checks for null first.
        tab.findViewById(R.id.tabBar_dangdiren).performClick();
        TestSupport.waitFor(() -> tab.findViewById(R.id.gridView) != null && TestSupport.count((AdapterView<?>) tab.findViewById(R.id.gridView)) > 0);
        AdapterView<?> grid = (AdapterView<?>) tab.findViewById(R.id.gridView);
        // The grid follows the server's order, so position 2 is 京都. Clicking it must therefore set
        // range id 3.
        assertEquals(List.of("东京", "大阪", "京都", "曼谷", "北京"), rows(grid, R.id.dest_name));
        TestSupport.row(grid, 2).performClick();
        Activity detail = TestSupport.next(tab);
        assertTrue(detail instanceof DestinationDetailActivity);
        // Opening a city writes the static range id, so the click is checked there as well as by
        // the shown title.
        assertEquals("3", TabActivity.mRange_id);
        assertEquals("京都", ((TextView) detail.findViewById(R.id.title)).getText().toString());

        // DestinationSearchActivity, which nothing in the first commit starts, is opened from the home tab's search box.
        ((EditText) tab.findViewById(R.id.index_search_edt)).setText("osaka");
        tab.findViewById(R.id.index_search_btn).performClick();
        Activity search = TestSupport.next(tab);
        assertTrue(search instanceof DestinationSearchActivity);
        ListView results = (ListView) search.findViewById(R.id.listview);
        // This only waits until count returns. An empty result would also satisfy it, so the next
        // assertion does the real check.
        TestSupport.waitFor(() -> TestSupport.count(results) >= 0);
        // The English keyword "osaka" finds the city shown as 大阪.
        assertEquals(List.of("大阪"), rows(results, R.id.dest_name));
    }

    @Test
    public void overviewShowsCardsAndTilesAndSwitchesCity() {
        TabActivity tab = tab();
        // A static call that starts the detail screen from the tab host built just above, for 东京
        // with range id 1.
        TabActivity.startDestinationDetail("东京", "Tokyo", "1");
        Activity detail = TestSupport.next(tab);
        AdapterView<?> hot = (AdapterView<?>) detail.findViewById(R.id.hot_card);
        AdapterView<?> rec = (AdapterView<?>) detail.findViewById(R.id.rec_card);
        // Both card lists are counted only after the loading view is gone.
        TestSupport.waitFor(() -> detail.findViewById(R.id.loading).getVisibility() == View.GONE);
        assertEquals(2, TestSupport.count(hot));
        assertEquals(2, TestSupport.count(rec));
        // 东京 has no transport products: that tile and its row are hidden, the others show.
        assertEquals(View.GONE, detail.findViewById(R.id.bottom_three_grid).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ds_photo).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ds_path).getVisibility());

        // The click goes to the card image inside the row. The first hot card leads to product 5.
        TestSupport.row(hot, 0).findViewById(R.id.card_image).performClick();
        assertEquals(Api.HOST + "page/product/5", path(detail));
        detail.findViewById(R.id.ds_path).performClick();
        // Only the prefix is compared. range=1 is the city, and the rest of the query is not
        // fixed.
        assertTrue(path(detail).startsWith("http://api.travel.example/myshop/special_line?&range=1&"));

        // Tapping the title opens the city picker. Picking position 3 (曼谷 in the grid order above)
        // finishes the picker and starts a new detail screen from the tab host, not from the old
        // detail.
        detail.findViewById(R.id.title).performClick();
        Activity choose = TestSupport.next(detail);
        assertTrue(choose instanceof ChooseDestinationActivity);
        AdapterView<?> grid = (AdapterView<?>) choose.findViewById(R.id.gridView);
        TestSupport.waitFor(() -> TestSupport.count(grid) > 0);
        TestSupport.row(grid, 3).performClick();
        assertTrue(choose.isFinishing());
        Activity other = TestSupport.next(tab);
        TestSupport.waitFor(() -> other.findViewById(R.id.loading).getVisibility() == View.GONE);
        assertEquals("曼谷", ((TextView) other.findViewById(R.id.title)).getText().toString());
        // 曼谷: no stories, routes or local products; the transport tile moves up into the free slot.
        assertEquals(View.GONE, other.findViewById(R.id.ds_photo).getVisibility());
        assertEquals(View.VISIBLE, other.findViewById(R.id.ds_car_top).getVisibility());
        assertEquals(View.VISIBLE, other.findViewById(R.id.ds_live).getVisibility());
    }

    @Test
    public void photoStoriesOpenPagesAndPhotoListsFilter() {
        // Opened directly as 东京, range 1. The stories are the seeded photo stories of that city.
        JourneyActivity journey = open(JourneyActivity.class, "东京", "1", null);
        ListView stories = (ListView) journey.findViewById(R.id.listview);
        TestSupport.waitFor(() -> TestSupport.count(stories) > 0);
        assertEquals(List.of("东京街拍写真", "东京塔风景照"), rows(stories, R.id.title));
        TestSupport.row(stories, 1).performClick();
        // The second story leads to product 7.
        assertEquals(Api.HOST + "page/product/7", path(journey));

        // The photo-set list of this city has two sets before any filter is applied.
        journey.findViewById(R.id.photoset).performClick();
        Activity sets = TestSupport.next(journey);
        ListView setList = (ListView) sets.findViewById(R.id.listview);
        TestSupport.waitFor(() -> TestSupport.count(setList) == 2);
        sets.findViewById(R.id.sort_linear).performClick();
        Activity filter = TestSupport.next(sets);
        assertTrue(filter instanceof FiltrateActivity);
        ListView words = (ListView) filter.findViewById(R.id.lv_sort);
        TestSupport.waitFor(() -> TestSupport.count(words) > 0);
        assertEquals(List.of("全部", "风景", "人像"), rows(words, R.id.tv_sort));
        // The click goes to rl_item inside the row, the view with the listener. Choosing position
        // 2 shows that word in tv_all.
        TestSupport.row(words, 2).findViewById(R.id.rl_item).performClick();
        TestSupport.waitFor(() -> "人像".equals(((TextView) filter.findViewById(R.id.tv_all)).getText().toString()));
        filter.findViewById(R.id.tv_queding).performClick();
        assertTrue(filter.isFinishing());
        // Robolectric does not hand results back by itself. The filter's result code and intent
        // are passed to the set list by hand, which starts the filtered reload.
        shadowOf(sets).receiveResult(filter.getIntent(), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        TestSupport.waitFor(() -> TestSupport.count(setList) == 1);
        assertEquals(List.of("东京街拍写真"), rows(setList, R.id.tv_title));
        assertEquals("人像", ((TextView) sets.findViewById(R.id.tv_type)).getText().toString());
        // Position 2 in the word list (全部, 风景, 人像) is sent as type "2" in the last get_trip_detail
        // request.
        assertEquals("2", Stubs.api().last("get_trip_detail").get("type"));

        // The photographer list has one row, which leads to shop 1.
        journey.findViewById(R.id.photoman).performClick();
        Activity people = TestSupport.next(journey);
        ListView peopleList = (ListView) people.findViewById(R.id.listview);
        TestSupport.waitFor(() -> TestSupport.count(peopleList) > 0);
        assertEquals(List.of("樱花摄影"), rows(peopleList, R.id.photoman_name));
        TestSupport.row(peopleList, 0).performClick();
        assertEquals(Api.HOST + "page/shop/1", path(people));
    }

    @Test
    public void filterWithoutMatchAndCityWithoutStoriesShowEmptyLists() {
        // PHOTOSET_NUM in the "title" extra puts PhotoListActivity in photo-set mode. 京都 has
        // exactly one set.
        Intent sets = new Intent(app, PhotoListActivity.class).putExtra("title", PhotoListActivity.PHOTOSET_NUM);
        PhotoListActivity list = open(PhotoListActivity.class, "京都", "3", sets);
        ListView lv = (ListView) list.findViewById(R.id.listview);
        TestSupport.waitFor(() -> TestSupport.count(lv) == 1);
        list.findViewById(R.id.sort_linear).performClick();
        Activity filter = TestSupport.next(list);
        ListView words = (ListView) filter.findViewById(R.id.lv_sort);
        TestSupport.waitFor(() -> TestSupport.count(words) > 0);
        // The same third word as in the previous test, which no 京都 set has.
        TestSupport.row(words, 2).findViewById(R.id.rl_item).performClick();
        // Unlike the previous test, there is no wait on tv_all. A short settle lets the choice
        // take effect before confirming.
        TestSupport.settle(100);
        filter.findViewById(R.id.tv_queding).performClick();
        // The result is handed back by hand, as in the previous test.
        shadowOf(list).receiveResult(filter.getIntent(), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        TestSupport.waitFor(() -> TestSupport.count(lv) == 0);
        // With zero rows, the list shows its empty view carrying the no-result text.
        View empty = lv.getEmptyView();
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(app.getString(R.string.search_jieguo_wu), ((TextView) empty.findViewById(R.id.follow_no_text)).getText().toString());

        JourneyActivity journey = open(JourneyActivity.class, "大阪", "2", null);
        ListView stories = (ListView) journey.findViewById(R.id.listview);
        // 大阪 has no stories. The list stays empty, and the screen stays open instead of finishing.
        TestSupport.waitFor(() -> TestSupport.count(stories) >= 0);
        assertEquals(0, TestSupport.count(stories));
        assertFalse(journey.isFinishing());
    }

    @Test
    public void destinationLivesListThatRange() {
        DestinationDetailActivity detail = open(DestinationDetailActivity.class, "东京", "1", null);
        TestSupport.waitFor(() -> detail.findViewById(R.id.loading).getVisibility() == View.GONE);
        // The live tile opens LivaActivity for the current range.
        detail.findViewById(R.id.ds_live).performClick();
        Activity liva = TestSupport.next(detail);
        assertTrue(liva instanceof LivaActivity);
        TestSupport.waitFor(() -> liva.findViewById(R.id.index_list_view) != null && TestSupport.count((AdapterView<?>) liva.findViewById(R.id.index_list_view)) > 0);
        Set<String> tokyo = new HashSet<>();
        // Every video whose range is 东京 in the server's data.
        for (JsonObject v : Stubs.api().all("videos")) if (v.get("range").getAsString().equals("东京")) tokyo.add(v.get("video_id").getAsString());
        Set<String> shown = new HashSet<>();
        // PlayerListAdapter.list is static and holds the entries the live screen shows.
        for (PlayListEntity e : PlayerListAdapter.list) shown.add(e.getVideo_id());
        assertTrue(shown.contains("101"));
        // Video 101 must be shown, and nothing from another city may appear. The failure message
        // prints both sets.
        assertTrue(tokyo + " ⊇ " + shown, tokyo.containsAll(shown));
    }

    @Test
    public void productSearchFiltersByKeyword() {
        DestinationDetailActivity detail = open(DestinationDetailActivity.class, "东京", "1", null);
        // The search button opens the product search of this city, which lists two products before
        // any keyword is entered.
        detail.findViewById(R.id.search).performClick();
        Activity products = TestSupport.next(detail);
        assertTrue(products instanceof ProductsSearchActivity);
        ListView lv = (ListView) products.findViewById(R.id.search_list);
        TestSupport.waitFor(() -> TestSupport.count(lv) > 0);
        assertEquals(2, TestSupport.count(lv));
        ((EditText) products.findViewById(R.id.activity_title_search_edt)).setText("和服");
        // The keyword 和服 narrows the list to one product, number 4.
        products.findViewById(R.id.activity_title_search_btn).performClick();
        TestSupport.waitFor(() -> TestSupport.count(lv) == 1);
        TestSupport.row(lv, 0).performClick();
        assertEquals(Api.HOST + "page/product/4", path(products));

        JourneyActivity journey = open(JourneyActivity.class, "东京", "1", null);
        // The same search layout, opened from the stories screen, searches trips instead of
        // products.
        journey.findViewById(R.id.search).performClick();
        Activity trips = TestSupport.next(journey);
        ListView tl = (ListView) trips.findViewById(R.id.search_list);
        // The screen's first load answers with the products; it must not arrive after the search's answer.
        TestSupport.waitForAnswers();
        ((EditText) trips.findViewById(R.id.activity_title_search_edt)).setText("风景");
        // Searches the trips with the keyword 风景.
        trips.findViewById(R.id.activity_title_search_btn).performClick();
        // Waits both for a get_trip_detail request carrying the keyword as title and for a single
        // row, so a count left from the first load cannot pass. last() is null before any such
        // request.
        TestSupport.waitFor(() -> "风景".equals(Stubs.api().last("get_trip_detail") == null ? null : Stubs.api().last("get_trip_detail").get("title")) && TestSupport.count(tl) == 1);
        TestSupport.row(tl, 0).performClick();
        // The only match is the Tokyo tower story, product 7.
        assertEquals(Api.HOST + "page/product/7", path(trips));
    }
}
