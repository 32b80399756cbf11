/*
 * Checks the replay screens: another user's live list reached from their profile, LuBoActivity
 * playing a replay, and my own live list with its delete action and its full grid. Profile user
 * "1" already has replays in the Stubs data, while the replays for my own list are added by replay
 * and removed again in a finally block. A tall screen (h1000dp) lets the lists lay out more rows
 * as real children. Asynchronous answers are awaited with TestSupport.waitFor or settle, and the
 * main looper is advanced with idleFor to reach the end of a replay.
 */
package com.pz.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pili.pldroid.player.widget.PLVideoView;
import com.pz.TestSupport;
import com.pz.sub.LuBoActivity;
import com.pz.sub.ZhuYeActivity;
import com.pz.util.Share;
import com.pz.widget.MediaController;
import com.torletra.zxqc.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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

/** Watch a replay; my lives and replays; someone else's lives. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ReplayTest {

    /**
     * Set before each test in setUp.
     */
    private Application app;

    @Before
    public void setUp() {
        // The stubs must be running before any screen sends a request.
        TestSupport.startStubs();
        app = RuntimeEnvironment.getApplication();
    }

    /** alice's profile → "TA的直播". */
    private Activity alicesLives() {
        // A new user is signed in, so user "1" is always someone else to the viewer.
        String me = TestSupport.newUser("watcher");
        Share.getInstance(app).putUser_ID(me);
        Activity zy = Robolectric.buildActivity(ZhuYeActivity.class, new Intent().putExtra("user_id", "1")).setup().get();
        GridView grid = zy.findViewById(R.id.gridview);
        // The profile grid must have its 4 cells. The first cell opens that user's lives, and next
        // returns the screen it starts.
        TestSupport.waitFor(() -> grid.getChildCount() == 4);
        grid.getChildAt(0).findViewById(R.id.rl_item).performClick();
        return TestSupport.next(zy);
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.tv_shipin_name)).getText().toString();
    }

    @Test
    public void someoneElsesLivesListTheirReplaysWithoutDelete() {
        Activity lives = alicesLives();
        ListView lv = lives.findViewById(R.id.zhibo_list);
        // settle gives the list answer time to arrive before the rows are read.
        TestSupport.settle(100);
        assertEquals(app.getString(R.string.otherszhibo), ((TextView) lives.findViewById(R.id.activity_title_center_title)).getText().toString());
        // User "1" has two replays. Row 0 plays file 105 and row 1 plays file 103, as the later
        // tests show.
        assertEquals(2, lv.getChildCount());
        assertEquals("浅草寺早晨", title(lv.getChildAt(0)));
        assertEquals("京都红叶", title(lv.getChildAt(1)));
        // For another user's list, both the delete icon and the more button are hidden.
        assertEquals(View.GONE, lv.getChildAt(0).findViewById(R.id.iv_delete).getVisibility());
        assertEquals(View.GONE, lives.findViewById(R.id.zhibo_more).getVisibility());
        lv.getChildAt(1).findViewById(R.id.iv_start).performClick();
        Intent play = TestSupport.lastStarted(app);
        assertEquals(LuBoActivity.class.getName(), play.getComponent().getClassName());
        // The play intent carries the owner, the video id and the file path.
        assertEquals("1", play.getStringExtra("user_id"));
        assertEquals("103", play.getStringExtra("video_id"));
        assertTrue(play.getStringExtra("path").endsWith("/alice_103.mp4"));
    }

    @Test
    public void replayPlaysFollowsSharesAndSteps() {
        Activity lives = alicesLives();
        String me = Share.getInstance(app).getUser_ID();
        ListView lv = lives.findViewById(R.id.zhibo_list);
        TestSupport.settle(100);
        lv.getChildAt(0).findViewById(R.id.iv_start).performClick();
        LuBoActivity lubo = (LuBoActivity) TestSupport.next(lives);
        PLVideoView video = lubo.findViewById(R.id.VideoView);
        TextView follow = lubo.findViewById(R.id.lubo_follow);
        // The follow label shows the not-yet-following text once the player has loaded.
        TestSupport.waitFor(() -> video.isPlaying() && follow.getText().toString().equals(app.getString(R.string.jiaguanzhu)));
        // The playing file is read from LuBoActivity's path field by reflection.
        assertTrue(ReflectionHelpers.<String>getField(lubo, "path").endsWith("/alice_105.mp4"));

        long t = SystemClock.uptimeMillis();
        // A tap (down, then up at the same point and time) brings up the media controller.
        video.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        video.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        MediaController controls = ReflectionHelpers.getField(lubo, "mMediaController");
        assertTrue(controls.isShowing());
        // The pause button toggles playback off and then back on.
        controls.findViewById(R.id.mc_pause).performClick();
        assertFalse(video.isPlaying());
        controls.findViewById(R.id.mc_pause).performClick();
        assertTrue(video.isPlaying());

        follow.performClick();
        TestSupport.waitFor(() -> follow.getText().toString().equals(app.getString(R.string.yiguanzhu)));
        // Each tap on follow adds or removes the follow relation on the server.
        assertTrue(Stubs.api().follows(me, "1"));
        follow.performClick();
        TestSupport.waitFor(() -> follow.getText().toString().equals(app.getString(R.string.jiaguanzhu)));
        assertFalse(Stubs.api().follows(me, "1"));

        lubo.findViewById(R.id.lubo_image).performClick();
        Intent profile = TestSupport.lastStarted(app);
        assertEquals(ZhuYeActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("1", profile.getStringExtra("user_id"));
        lubo.findViewById(R.id.lubo_share).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        TestSupport.waitFor(() -> !Platform.shares.isEmpty() && String.valueOf(Platform.shares.get(Platform.shares.size() - 1).get("url")).contains("video_id=105"));

        // After 11 seconds of main-looper time, the end overlay (windows) is showing and playback
        // has stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(View.VISIBLE, lubo.findViewById(R.id.windows).getVisibility());
        assertFalse(video.isPlaying());
        lubo.findViewById(R.id.play_next).performClick();
        // The server has no replay after this one, so a toast is shown, and the request went out
        // with type "next".
        TestSupport.waitFor(() -> app.getString(R.string.no_hava_next_or_previous).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("next", Stubs.api().last("get_record").get("type"));
        lubo.findViewById(R.id.play_previous).performClick();
        // Previous loads file 103, starts playing and hides the overlay.
        TestSupport.waitFor(() -> ReflectionHelpers.<String>getField(lubo, "path").endsWith("/alice_103.mp4") && video.isPlaying());
        assertEquals(View.GONE, lubo.findViewById(R.id.windows).getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(View.VISIBLE, lubo.findViewById(R.id.windows).getVisibility());
        // Play again restarts the same replay and hides the overlay again.
        lubo.findViewById(R.id.play_again_img).performClick();
        TestSupport.waitFor(video::isPlaying);
        assertEquals(View.GONE, lubo.findViewById(R.id.windows).getVisibility());
    }

    /** A replay of that user in the stand-in's data (far from every destination, so no other list shows it). */
    private static String replay(String user, int age, String exist) {
        // The lock makes reading the current maximum id and appending the row one step.
        synchronized (Stubs.api()) {
            JsonObject v = new JsonObject();
            // The new id is one more than the largest video_id, so a largest of 105 gives "106".
            // getAsInt throws if there are no videos.
            String id = String.valueOf(Stubs.api().all("videos").stream().mapToInt(x -> Integer.parseInt(x.get("video_id").getAsString())).max().getAsInt() + 1);
            // The start time is age seconds before now, and the stop time is start + 600.
            long start = System.currentTimeMillis() / 1000 - age;
            for (String[] kv : new String[][]{{"video_id", id}, {"user_id", user}, {"title", "旅程" + id}, {"video_name", "trip_" + id},
                    {"video_type", "1"}, {"start_time", String.valueOf(start)}, {"stop_time", String.valueOf(start + 600)},
                    {"views", "3"}, {"praise", "1"}, {"range", ""}, {"location", "-33.8688,151.2093"}, {"video_exist", exist}}) {
                v.addProperty(kv[0], kv[1]);
            }
            // The row is appended straight to the videos array in the shared Stubs state.
            Stubs.state().getAsJsonArray("videos").add(v);
            return id;
        }
    }

    /**
     * Returns the cell's clickable rl_item, or null when no cell has that label, so waitFor can
     * poll.
     */
    private static View cell(ViewGroup grid, String text) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView t = grid.getChildAt(i).findViewById(R.id.tv_item);
            if (t != null && t.getText().toString().equals(text)) return grid.getChildAt(i).findViewById(R.id.rl_item);
        }
        return null;
    }

    private static View at(GridView grid, int position) {
        // Scrolls so the position is laid out, then converts it to a child index by subtracting
        // the first visible position.
        grid.setSelection(position);
        TestSupport.settle(100);
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    @Test
    public void myLivesPlayDeleteAndSkipUnplayable() {
        String me = TestSupport.newUser("streamer");
        List<String> ids = new ArrayList<>();
        // Seven replays are aged 1000 to 7000 seconds, so ids.get(0) is the newest. Only the
        // seventh has video_exist "0".
        for (int i = 0; i < 7; i++) ids.add(replay(me, 1000 * (i + 1), i == 6 ? "0" : "1"));
        // The rows are removed even if the test fails, so they do not remain in the shared videos
        // array.
        try {
            myLives(me, ids);
        } finally {
            synchronized (Stubs.api()) {
                JsonArray videos = Stubs.state().getAsJsonArray("videos");
                // Walking backwards keeps remove(i) from shifting entries that have not been
                // checked yet.
                for (int i = videos.size() - 1; i >= 0; i--) if (ids.contains(videos.get(i).getAsJsonObject().get("video_id").getAsString())) videos.remove(i);
            }
        }
    }

    private void myLives(String me, List<String> ids) {
        Share.getInstance(app).putUser_ID(me);
        Activity tab = Robolectric.buildActivity(com.pz.ui.tab.TabActivity.class).setup().get();
        tab.findViewById(R.id.tabBar_geren).performClick();
        TestSupport.waitFor(() -> tab.findViewById(R.id.personal_grid) != null && cell(tab.findViewById(R.id.personal_grid), app.getString(R.string.my_zhibo)) != null);
        // Earlier starts are cleared so that next returns the lives screen.
        shadowOf(app).clearNextStartedActivities();
        cell(tab.findViewById(R.id.personal_grid), app.getString(R.string.my_zhibo)).performClick();
        Activity lives = TestSupport.next(tab);
        ListView lv = lives.findViewById(R.id.zhibo_list);
        TestSupport.settle(100);
        // The list shows 6 of the 7 replays, newest first, and each row offers delete for my own
        // replays.
        assertEquals(6, lv.getAdapter().getCount());
        assertEquals("旅程" + ids.get(0), title(lv.getChildAt(0)));
        assertEquals(View.VISIBLE, lv.getChildAt(0).findViewById(R.id.iv_delete).getVisibility());

        lv.getChildAt(0).findViewById(R.id.iv_start).performClick();
        Intent play = TestSupport.lastStarted(app);
        assertEquals(ids.get(0), play.getStringExtra("video_id"));
        assertTrue(play.getStringExtra("path").endsWith("/trip_" + ids.get(0) + ".mp4"));

        lv.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        View confirm = shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals(app.getString(R.string.delete_lubo), ((TextView) confirm.findViewById(R.id.normal_pop_content)).getText().toString());
        // Deleting asks for confirmation in a popup; the right button confirms.
        confirm.findViewById(R.id.normal_pop_right).performClick();
        // Once deleted, the next replay moves up to row 0, and the server no longer has the video.
        TestSupport.waitFor(() -> title(lv.getChildAt(0)).equals("旅程" + ids.get(1)));
        assertEquals(app.getString(R.string.delete_chenggong), ShadowToast.getTextOfLatestToast());
        assertNull(Stubs.api().find("videos", "video_id", ids.get(0)));

        lives.findViewById(R.id.zhibo_more).performClick();
        GridView grid = lives.findViewById(R.id.zhibo_grid);
        TestSupport.settle(100);
        // The grid opened by zhibo_more reports 7 items.
        assertEquals(7, grid.getAdapter().getCount());
        at(grid, 5).performClick();
        assertNull(TestSupport.lastStarted(app));
        at(grid, 4).performClick();
        // Position 5 starts nothing, while position 4 starts ids.get(5).
        assertEquals(ids.get(5), TestSupport.lastStarted(app).getStringExtra("video_id"));
    }
}
