/*
 * Robolectric tests that drive the people screens against the Stubs server and check both what the
 * views show and what Stubs recorded. Each test creates users with TestSupport.newUser, stores the
 * viewer's id through Share, and builds an activity. It then waits with TestSupport.waitFor until
 * asynchronous answers reach the views, clicks, and checks the view text, the Stubs follow
 * records, the parameters of the last request of a kind, or the last started intent. The JSON in
 * Stubs.state() is shared by every test: follow() appends to it, and the leaderboard test edits
 * rank_titles and puts the saved copy back in a finally block. The row helpers read only attached
 * child views, so they see just the rows that are laid out.
 */
package com.pz.jobs;

import static com.pz.TestSupport.name;
import static com.pz.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pz.TestSupport;
import com.pz.sub.ExpertActivity;
import com.pz.sub.FansActivity;
import com.pz.sub.FollowActivity;
import com.pz.sub.ZhuYeActivity;
import com.pz.ui.tab.TabActivity;
import com.pz.util.Share;
import com.torletra.zxqc.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.sharesdk.framework.Platform;
import stubserver.Stubs;

/** A user's profile, following and fans lists, local experts, the leaderboard and search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class PeopleTest {

    /**
     * Set afresh in setUp before each test; used for string resources, Share and finding started
     * intents.
     */
    private Application app;

    @Before
    public void setUp() {
        // Stubs is started before any activity is built, so the first requests a screen sends
        // already get answers.
        TestSupport.startStubs();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Appends a follow record straight into Stubs state, bypassing the app: fan becomes a follower
     * of target. The profile test counts a user's fans by matching fans_id, so fans_id is the
     * followed user. The fans test passes "1" as isNew for the two records it expects in the
     * new-fans list. The Stubs.api() monitor is held for the append, so it cannot interleave with
     * other code that locks the same object.
     */
    static void follow(String fan, String target, String isNew) {
        synchronized (Stubs.api()) {
            JsonObject f = new JsonObject();
            f.addProperty("user_id", fan);
            f.addProperty("fans_id", target);
            f.addProperty("status", "0");
            f.addProperty("new", isNew);
            Stubs.state().getAsJsonArray("follows").add(f);
        }
    }

    /**
     * Stores the id in Share, where the screens read the current user's id.
     */
    private void login(String id) {
        Share.getInstance(app).putUser_ID(id);
    }

    /**
     * Returns the most recent intent started from the application, so each click must be checked
     * before the next click replaces it; fails with a message if nothing was started.
     */
    private Intent started() {
        Intent last = TestSupport.lastStarted(app);
        assertNotNull("a screen was started", last);
        return last;
    }

    /**
     * getChildAt indexes attached children, so i is a visible cell; the inner rl_item view is the
     * one the tests click.
     */
    private static View gridCell(Activity a, int grid, int i) {
        return ((GridView) a.findViewById(grid)).getChildAt(i).findViewById(R.id.rl_item);
    }

    /**
     * Ready means the grid holds four cells and the follow button label is filled, since both come
     * from separate answers. waitForAnswers then lets the remaining requests finish before the
     * caller asserts.
     */
    private Activity profile(String userId) {
        Activity zy = Robolectric.buildActivity(ZhuYeActivity.class, new Intent().putExtra("user_id", userId)).setup().get();
        TestSupport.waitFor(() -> ((GridView) zy.findViewById(R.id.gridview)).getChildCount() == 4
                && !text(zy, R.id.zhuye_guanzhu_btn_text).isEmpty());
        TestSupport.waitForAnswers();
        return zy;
    }

    @Test
    public void profileShowsUserFollowsAndOpensHisPages() {
        String me = TestSupport.newUser("viewer");
        login(me);
        Activity zy = profile("1");
        assertEquals("alice", text(zy, R.id.zhuye_name));
        assertEquals("在东京带你看夜景", text(zy, R.id.zhuye_gexing));
        // The fans count must equal the number of follow records whose fans_id is "1", taken from
        // Stubs at assertion time.
        assertEquals(String.valueOf(Stubs.api().where("follows", f -> f.get("fans_id").getAsString().equals("1")).size()), text(zy, R.id.zhuye_fensi_num));
        assertEquals(app.getString(R.string.guide_auth), text(zy, R.id.auth_one));
        assertEquals(View.GONE, zy.findViewById(R.id.my_renzheng_three).getVisibility());
        assertEquals("樱花摄影", text(zy, R.id.tv_mallName));
        assertEquals(app.getString(R.string.jiaguanzhu), text(zy, R.id.zhuye_guanzhu_btn_text));

        // Each click toggles both the label and the Stubs record: first to yiguanzhu with a follow
        // stored, then back to jiaguanzhu with it removed.
        zy.findViewById(R.id.zhuye_guanzhu_btn).performClick();
        TestSupport.waitFor(() -> text(zy, R.id.zhuye_guanzhu_btn_text).equals(app.getString(R.string.yiguanzhu)));
        assertTrue(Stubs.api().follows(me, "1"));
        zy.findViewById(R.id.zhuye_guanzhu_btn).performClick();
        TestSupport.waitFor(() -> text(zy, R.id.zhuye_guanzhu_btn_text).equals(app.getString(R.string.jiaguanzhu)));
        assertFalse(Stubs.api().follows(me, "1"));

        zy.findViewById(R.id.zhuye_sixin_btn).performClick();
        Intent i = started();
        assertEquals("com.pz.sub.MyPrivateMessageActivity", i.getComponent().getClassName());
        assertEquals("alice", i.getStringExtra("name"));
        assertEquals("1", i.getStringExtra("id"));
        zy.findViewById(R.id.my_guanzhu_btn).performClick();
        i = started();
        assertEquals("com.pz.sub.FollowActivity", i.getComponent().getClassName());
        assertEquals("1", i.getStringExtra("user_id"));
        zy.findViewById(R.id.my_fensi_btn).performClick();
        i = started();
        assertEquals("com.pz.sub.FansActivity", i.getComponent().getClassName());
        assertEquals("1", i.getStringExtra("user_id"));

        // Cells 0 to 3 open four different screens; cell 0 passes a list whose size matches the
        // user's videos whose video_type is not "0".
        gridCell(zy, R.id.gridview, 0).performClick();
        i = started();
        assertEquals("com.pz.sub.ZhiBoActivity", i.getComponent().getClassName());
        assertEquals(app.getString(R.string.otherszhibo), i.getStringExtra("title"));
        assertEquals(Stubs.api().where("videos", v -> v.get("user_id").getAsString().equals("1") && !v.get("video_type").getAsString().equals("0")).size(),
                ((List<?>) i.getSerializableExtra("lubo")).size());
        gridCell(zy, R.id.gridview, 1).performClick();
        i = started();
        assertEquals("com.pz.sub.MyAuthActivity", i.getComponent().getClassName());
        assertEquals("1", i.getStringExtra("user_id"));
        gridCell(zy, R.id.gridview, 2).performClick();
        assertTrue(started().getStringExtra("path").endsWith("/Lxgj/photoes_detail?user_id=1"));
        gridCell(zy, R.id.gridview, 3).performClick();
        i = started();
        assertEquals("com.pz.sub.MyEvaluateActivity", i.getComponent().getClassName());
        assertEquals("1", i.getStringExtra("user_id"));

        // The share button opens a picker dialog; item 0 is chosen, and the share recorded last in
        // Platform.shares is read.
        zy.findViewById(R.id.my_share).performClick();
        AlertDialog pick = (AlertDialog) ShadowDialog.getLatestDialog();
        pick.getListView().performItemClick(null, 0, 0);
        TestSupport.waitFor(() -> !Platform.shares.isEmpty());
        Map<String, Object> shared = Platform.shares.get(Platform.shares.size() - 1);
        assertEquals("alice", shared.get("title"));
        assertTrue(String.valueOf(shared.get("url")).endsWith("type=user&user_id=1"));
    }

    @Test
    public void followingYourselfIsRefused() {
        String me = TestSupport.newUser("self");
        login(me);
        Activity zy = profile(me);
        zy.findViewById(R.id.zhuye_guanzhu_btn).performClick();
        assertEquals(app.getString(R.string.cannot_in_myself), ShadowToast.getTextOfLatestToast());
        TestSupport.settle(300);
        assertFalse(Stubs.api().follows(me, me));
        assertEquals(app.getString(R.string.jiaguanzhu), text(zy, R.id.zhuye_guanzhu_btn_text));
    }

    /** Scrolls the list to its last row and lets it settle, as a fling to the end does. */
    static void scrollToEnd(AbsListView lv) {
        // An empty list gives getCount() - 1 = -1 here.
        lv.setSelection(lv.getCount() - 1);
        TestSupport.settle(100);
        // The private mOnScrollListener is read through reflection and called with
        // SCROLL_STATE_IDLE, so the list's own scroll listener runs as if a scroll had ended.
        AbsListView.OnScrollListener l = ReflectionHelpers.getField(lv, "mOnScrollListener");
        l.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /**
     * Turns an adapter position into a child index: with the first visible position at 3, position
     * 4 is child 1. A position that is not attached gives null.
     */
    static View row(ListView lv, int position) {
        return lv.getChildAt(position - lv.getFirstVisiblePosition());
    }

    /**
     * Rows without the nameId view, such as title or empty rows, are skipped, so the result can be
     * shorter than the child count.
     */
    static List<String> names(ListView lv, int nameId) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++) {
            TextView t = lv.getChildAt(i).findViewById(nameId);
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    @Test
    public void followingListPagesUnfollowsAndOffersExperts() {
        String me = TestSupport.newUser("fan");
        List<String> them = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            them.add(TestSupport.newUser("star"));
            follow(me, them.get(i), "0");
        }
        login(me);
        Activity fa = Robolectric.buildActivity(FollowActivity.class, new Intent().putExtra("user_id", me)).setup().get();
        ListView lv = fa.findViewById(R.id.follow_list);
        TestSupport.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 5);
        scrollToEnd(lv);
        TestSupport.waitFor(() -> lv.getAdapter().getCount() == 6);
        // Back to the top, so that row(lv, 0) is attached again before it is read.
        lv.setSelection(0);
        TestSupport.settle(100);
        assertEquals(Stubs.api().user(them.get(0)).get("user_name").getAsString(), ((TextView) row(lv, 0).findViewById(R.id.follow_name)).getText().toString());

        TextView button = row(lv, 0).findViewById(R.id.follow_follow);
        assertEquals(app.getString(R.string.yiguanzhu), button.getText().toString());
        button.performClick();
        TestSupport.waitFor(() -> button.getText().toString().equals(app.getString(R.string.jiaguanzhu)));
        assertFalse(Stubs.api().follows(me, them.get(0)));
        // Bound again, the row keeps the new state, so its next tap follows again.
        ((BaseAdapter) lv.getAdapter()).notifyDataSetChanged();
        TestSupport.settle(100);
        TextView again = row(lv, 0).findViewById(R.id.follow_follow);
        assertEquals(app.getString(R.string.jiaguanzhu), again.getText().toString());
        again.performClick();
        TestSupport.waitFor(() -> Stubs.api().follows(me, them.get(0)));

        // Tapping the row itself opens the profile screen for that followed user.
        row(lv, 1).performClick();
        Intent i = started();
        assertEquals(ZhuYeActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(them.get(1), i.getStringExtra("user_id"));

        // A user who follows no one gets a single child holding follow_no_btn. Tapping it opens
        // ExpertActivity and finishes this screen.
        String lonely = TestSupport.newUser("lonely");
        login(lonely);
        Activity empty = Robolectric.buildActivity(FollowActivity.class, new Intent().putExtra("user_id", lonely)).setup().get();
        ListView elv = empty.findViewById(R.id.follow_list);
        TestSupport.waitFor(() -> elv.getChildCount() == 1 && elv.getChildAt(0).findViewById(R.id.follow_no_btn) != null);
        elv.getChildAt(0).findViewById(R.id.follow_no_btn).performClick();
        assertEquals(ExpertActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(empty.isFinishing());
    }

    @Test
    public void fansListShowsNewFansFollowsBackAndPages() {
        String me = TestSupport.newUser("host");
        List<String> fans = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            fans.add(TestSupport.newUser("fan"));
            follow(fans.get(i), me, i < 2 ? "1" : "0");
        }
        follow(me, fans.get(2), "0");
        login(me);
        Intent open = new Intent().putExtra("user_id", me).putExtra("isAddNews", true).putExtra("newfans_count", "2");
        Activity fa = Robolectric.buildActivity(FansActivity.class, open).setup().get();
        ListView news = fa.findViewById(R.id.new_follow_refview), all = fa.findViewById(R.id.follow_refview);
        // The label wraps the newfans_count extra, "2", between two string resources.
        assertEquals(app.getString(R.string.xinzengfensi) + "2" + app.getString(R.string.ngefensi), text(fa, R.id.tv_newfans_count));
        // Six children in the full list; the new-fans adapter reports four entries, yet only two
        // of them carry a follow_name.
        TestSupport.waitFor(() -> news.getAdapter() != null && all.getAdapter() != null && all.getChildCount() == 6);
        assertEquals(4, news.getAdapter().getCount());
        assertEquals(Arrays.asList(name(fans.get(0)), name(fans.get(1))), names(news, R.id.follow_name));

        // The assertions tie row 1 to fans[0], row 3 to fans[2] and row 4 to fans[3], so position
        // p holds fans[p - 1].
        TextView back = row(all, 1).findViewById(R.id.follow_follow);
        assertEquals(app.getString(R.string.jiaguanzhu), back.getText().toString());
        back.performClick();
        TestSupport.waitFor(() -> Stubs.api().follows(me, fans.get(0)));
        TestSupport.waitFor(() -> ((TextView) row(all, 1).findViewById(R.id.follow_follow)).getText().toString().equals(app.getString(R.string.yiguanzhu)));
        // fans[2] is already followed back, so this tap removes that follow.
        row(all, 3).findViewById(R.id.follow_follow).performClick();
        TestSupport.waitFor(() -> !Stubs.api().follows(me, fans.get(2)));

        row(all, 4).performClick();
        assertEquals(fans.get(3), started().getStringExtra("user_id"));
        // Paging at the end raises the full list's count from 6 to 7.
        scrollToEnd(all);
        TestSupport.waitFor(() -> all.getAdapter().getCount() == 7);
    }

    /** Picks the entry at index from the drop-down that the spinner shows. */
    private static void pick(Activity a, int spinner, int index) {
        a.findViewById(spinner).performClick();
        // The drop-down is the application's latest popup window; the index is passed as both
        // position and id.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView l = pop.getContentView().findViewById(R.id.spinner_list);
        l.performItemClick(null, index, index);
    }

    /**
     * Finds a visible expert row by its name text; a row that is scrolled out or not yet bound
     * gives null.
     */
    private static View userRow(ListView lv, String name) {
        for (int i = 0; i < lv.getChildCount(); i++) {
            TextView t = lv.getChildAt(i).findViewById(R.id.dangdiren_user_name);
            if (t != null && t.getText().toString().equals(name)) return lv.getChildAt(i);
        }
        return null;
    }

    @Test
    public void expertsFilterFollowAndOpenVideos() {
        String me = TestSupport.newUser("tourist");
        login(me);
        ExpertActivity ex = Robolectric.buildActivity(ExpertActivity.class).setup().get();
        ListView lv = ex.findViewById(R.id.dangdi_list);
        TestSupport.waitFor(() -> userRow(lv, "carol") != null && userRow(lv, "bob") != null && userRow(lv, "alice") != null);
        assertEquals("all", Stubs.api().last("auth_search").get("type"));

        userRow(lv, "carol").findViewById(R.id.dangdiren_user_follow).performClick();
        TestSupport.waitFor(() -> Stubs.api().follows(me, "3")
                && ((TextView) userRow(lv, "carol").findViewById(R.id.dangdiren_user_follow)).getText().toString().equals(app.getString(R.string.yiguanzhu)));

        lv.getChildAt(0).findViewById(R.id.play_list_shu_L).performClick();
        Intent live = started();
        assertEquals("com.pz.sub.Player2", live.getComponent().getClassName());
        String liveId = live.getStringExtra("video_id");
        assertEquals("0", Stubs.api().find("videos", "video_id", liveId).get("video_type").getAsString());
        TestSupport.waitFor(() -> Stubs.api().last("watch_start") != null && liveId.equals(Stubs.api().last("watch_start").get("video_id")));

        // see_more switches to a list of videos shown two per row, so the row count is the
        // rounded-up half: 5 videos give (5 + 1) / 2 = 3 rows.
        lv.getChildAt(1).findViewById(R.id.see_more).performClick();
        TestSupport.waitFor(() -> ExpertActivity.list != null && lv.getAdapter().getCount() == (ExpertActivity.list.size() + 1) / 2);
        int rows = lv.getAdapter().getCount();
        // In this mode the left cell opens LuBoActivity, and the path ends in that video's name
        // plus ".mp4".
        lv.getChildAt(1).findViewById(R.id.play_list_shu_L).performClick();
        Intent replay = started();
        assertEquals("com.pz.sub.LuBoActivity", replay.getComponent().getClassName());
        JsonObject shown = Stubs.api().find("videos", "video_id", replay.getStringExtra("video_id"));
        assertTrue(replay.getStringExtra("path").endsWith("/" + shown.get("video_name").getAsString() + ".mp4"));
        scrollToEnd(lv);
        // The next page is in and laid out (picking a type before that frame would lay out the old rows as page 1).
        TestSupport.waitFor(() -> lv.getAdapter().getCount() > rows && !lv.isLayoutRequested());

        // Type 1 fills rangeList and searches with type "guide", which keeps alice and drops bob;
        // range 2 then drops alice.
        pick(ex, R.id.spinner_type, 1);
        TestSupport.waitFor(() -> ReflectionHelpers.<List<?>>getField(ex, "rangeList") != null && !ReflectionHelpers.<List<?>>getField(ex, "rangeList").isEmpty()
                && userRow(lv, "alice") != null && userRow(lv, "bob") == null);
        assertEquals("guide", Stubs.api().last("auth_search").get("type"));
        pick(ex, R.id.spinner_range, 2);
        TestSupport.waitFor(() -> userRow(lv, "alice") == null);
        assertEquals("京都", Stubs.api().last("auth_search").get("auth_range"));

        // Type 3 is checked by a new get_auth_downcountry call rather than a count. The 300 ms
        // settles let each pick's answers land before the next pick.
        int before = TestSupport.calls("get_auth_downcountry");
        pick(ex, R.id.spinner_type, 3);
        TestSupport.waitFor(() -> TestSupport.calls("get_auth_downcountry") > before && userRow(lv, "bob") != null && userRow(lv, "carol") == null);
        TestSupport.settle(300);
        pick(ex, R.id.spinner_range, 1);
        TestSupport.waitFor(() -> "泰国".equals(Stubs.api().last("auth_search").get("auth_range")));
        TestSupport.settle(300);
        assertNotNull(userRow(lv, "bob"));

        int searches = TestSupport.calls("auth_search");
        View swipe = ex.findViewById(R.id.swipe_refresh);
        long t = SystemClock.uptimeMillis();
        // A synthetic pull on swipe_refresh: down at y 50, moves to 80 and then 700, and up at
        // 700, all with the same timestamps. Idling the main looper for two seconds runs the
        // delayed work that follows, which must send a new auth_search.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 50}, {MotionEvent.ACTION_MOVE, 80}, {MotionEvent.ACTION_MOVE, 700}, {MotionEvent.ACTION_UP, 700}}) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestSupport.waitFor(() -> TestSupport.calls("auth_search") > searches);

        // Opened again, the screen searches every type and range, as its labels say.
        Robolectric.buildActivity(ExpertActivity.class).setup();
        // The swipe already added one search, so the fresh screen must add a second one.
        TestSupport.waitFor(() -> TestSupport.calls("auth_search") > searches + 1);
        assertEquals("all", Stubs.api().last("auth_search").get("type"));
        assertEquals("all", Stubs.api().last("auth_search").get("auth_range"));
    }

    /** The stand-in's own answer to a request (as the app would send it). */
    static JsonObject ask(String pathAndQuery) throws Exception {
        // The whole body is read as UTF-8 and parsed; a body that is not a JSON object makes
        // getAsJsonObject throw.
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.livecast.example/" + pathAndQuery).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /**
     * Builds the tab screen, lets it settle for 200 ms, taps the given title button, and returns
     * the activity that tap started through TestSupport.next.
     */
    private Activity tabThen(int button) {
        Activity tab = Robolectric.buildActivity(TabActivity.class).setup().get();
        TestSupport.settle(200);
        tab.findViewById(button).performClick();
        return TestSupport.next(tab);
    }

    /**
     * The expected names come from asking the server directly for page 1 of the type. The wait
     * also requires that the last rank_list request used this type, so a list from another tab
     * cannot match. At least two names are required so the list comparison cannot pass on an empty
     * list.
     */
    private void assertRanking(Activity chart, String type, String me) throws Exception {
        ListView lv = chart.findViewById(R.id.chart_refview);
        List<String> expected = new ArrayList<>();
        for (JsonElement e : ask("Api/rank_list?type=" + type + "&page=1&userid=" + me).getAsJsonObject("info").getAsJsonArray("list")) {
            expected.add(e.getAsJsonObject().get("user_name").getAsString());
        }
        TestSupport.waitFor(() -> type.equals(Stubs.api().last("rank_list").get("type")) && names(lv, R.id.chart_username).equals(expected));
        assertTrue(expected.size() >= 2);
    }

    @Test
    public void leaderboardShowsServerTabsAndRanks() throws Exception {
        String me = TestSupport.newUser("fan");
        login(me);
        // The language is set to "zh" before the chart screen is opened.
        Share.getInstance(app).putLanguage("zh");
        JsonArray titles = Stubs.state().getAsJsonObject("rank_titles").getAsJsonArray("info");
        JsonArray saved = titles.deepCopy();
        Activity chart;
        try {
            // Drops the title at index 4 and moves the first title to the end. With this list
            // chart_ri, chart_shi and chart_yue show and chart_nian is hidden.
            titles.remove(4);
            titles.add(titles.remove(0));
            chart = tabThen(R.id.activity_title_rightL_btn);
            TestSupport.waitFor(() -> chart.findViewById(R.id.chart_ri).getVisibility() == View.VISIBLE);
        } finally {
            // Replaces info with the deep copy taken before the edit. This runs even if the screen
            // fails, and it runs after the tabs have been read, so the screen keeps the edited
            // titles.
            Stubs.state().getAsJsonObject("rank_titles").add("info", saved);
        }
        assertEquals(View.VISIBLE, chart.findViewById(R.id.chart_shi).getVisibility());
        assertEquals(View.VISIBLE, chart.findViewById(R.id.chart_yue).getVisibility());
        assertEquals(View.GONE, chart.findViewById(R.id.chart_nian).getVisibility());
        // With the edited titles the first ranking loads as type "2", and tapping chart_zhou loads
        // type "3".
        assertRanking(chart, "2", me);
        chart.findViewById(R.id.chart_zhou).performClick();
        assertRanking(chart, "3", me);

        ListView lv = chart.findViewById(R.id.chart_refview);
        // Header views come first, so the position equal to the header count is the first ranked
        // user.
        View first = row(lv, lv.getHeaderViewsCount());
        String top = ((TextView) first.findViewById(R.id.chart_username)).getText().toString();
        first.findViewById(R.id.chart_guanzhu).performClick();
        TestSupport.waitFor(() -> Stubs.api().follows(me, Stubs.api().userByName(top).get("user_id").getAsString()));
        first.performClick();
        assertEquals(Stubs.api().userByName(top).get("user_id").getAsString(), started().getStringExtra("user_id"));
    }

    @Test
    public void searchRecommendsUsersFindsAndPages() {
        String me = TestSupport.newUser("finder");
        List<String> seekers = new ArrayList<>();
        for (int i = 0; i < 5; i++) seekers.add(TestSupport.newUser("seeker"));
        login(me);
        Activity search = tabThen(R.id.activity_title_left_image);
        ListView lv = search.findViewById(R.id.search_list);
        TestSupport.waitFor(() -> userRow2(lv, "carol") != null);
        assertEquals(app.getString(R.string.rementuijian), ((TextView) row(lv, 0).findViewById(R.id.search_title)).getText().toString());
        assertNotNull(userRow2(lv, "alice"));
        TextView follow = userRow2(lv, "carol").findViewById(R.id.search_user_follow);
        follow.performClick();
        TestSupport.waitFor(() -> Stubs.api().follows(me, "3")
                && ((TextView) userRow2(lv, "carol").findViewById(R.id.search_user_follow)).getText().toString().equals(app.getString(R.string.yiguanzhu)));

        ((EditText) search.findViewById(R.id.activity_title_search_edt)).setText("seeker");
        search.findViewById(R.id.activity_title_search_btn).performClick();
        TestSupport.waitFor(() -> userRow2(lv, name(seekers.get(0))) != null);
        assertEquals(app.getString(R.string.search_jieguo), ((TextView) row(lv, 0).findViewById(R.id.search_title)).getText().toString());
        assertEquals(5, lv.getAdapter().getCount());
        userRow2(lv, name(seekers.get(1))).findViewById(R.id.search_list_guanzhu).performClick();
        Intent i = started();
        assertEquals(ZhuYeActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(seekers.get(1), i.getStringExtra("user_id"));
        // Scrolling to the end requests page "2", which brings in seekers[4].
        scrollToEnd(lv);
        TestSupport.waitFor(() -> userRow2(lv, name(seekers.get(4))) != null);
        assertEquals("2", Stubs.api().last("search").get("page"));

        ((EditText) search.findViewById(R.id.activity_title_search_edt)).setText("nobody-by-this-name");
        search.findViewById(R.id.activity_title_search_btn).performClick();
        TestSupport.waitFor(() -> lv.getAdapter().getCount() == 1);
        TestSupport.settle(100);
        assertEquals(app.getString(R.string.search_jieguo_wu), ((TextView) row(lv, 0).findViewById(R.id.search_title)).getText().toString());
    }

    /**
     * Same lookup as userRow, but by the search list's search_user_name view.
     */
    private static View userRow2(ListView lv, String name) {
        for (int i = 0; i < lv.getChildCount(); i++) {
            TextView t = lv.getChildAt(i).findViewById(R.id.search_user_name);
            if (t != null && t.getText().toString().equals(name)) return lv.getChildAt(i);
        }
        return null;
    }
}
