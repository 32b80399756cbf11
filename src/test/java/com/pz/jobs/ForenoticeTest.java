/*
 * Tests the forenotice flow with Robolectric against the stub server. It covers creating one
 * through the time wheels, a title and a cropped camera cover, refusing early or incomplete ones,
 * and paging, pull refresh, delete, share and start on the list. Rows are seeded and read back in
 * the server's forenotices table, and stored() reads them while holding the Stubs api monitor.
 * Gestures are replayed as MotionEvent sequences by turn and drag. Activities are built by hand
 * from the intents their callers sent. A test that changes the default time zone relies on
 * tearDown to restore the zone saved when the instance was created.
 */
package com.pz.jobs;

import static com.pz.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.pz.TestSupport;
import com.pz.picker.WheelView;
import com.pz.stream.CameraActivity;
import com.pz.sub.BeforeCameraActivity;
import com.pz.sub.MyForenotice;
import com.pz.sub.StartForenoticeActivity;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import stubserver.Stubs;

/** Announce an upcoming live (forenotices): create one, the list, delete, share, start. */
@RunWith(RobolectricTestRunner.class)
public class ForenoticeTest {

    private Application app;
    /**
     * Captured when the instance is constructed, before any test changes the default zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() {
        // The stub server must run before any screen sends a request.
        TestSupport.startStubs();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Restores the zone that tooSoonNoTitleOrNoCoverIsRefused changes, so later tests see the
        // real local time.
        TimeZone.setDefault(zone);
    }

    /** A forenotice of that user in the stand-in's data, at now + seconds. */
    static void seed(String user, String title, long seconds) {
        // The time is stored in epoch seconds, as now plus the given offset. A video_id of "0"
        // means no live room is linked yet, which the last test waits to see change.
        TestSupport.addRow("forenotices", "adv_id", "user_id", user, "title", title, "time", String.valueOf(System.currentTimeMillis() / 1000 + seconds), "video_id", "0");
    }

    static List<JsonObject> stored(String user) {
        // Filters while holding the Stubs api object's monitor, so the read does not overlap
        // another block synchronized on that object.
        synchronized (Stubs.api()) {
            return Stubs.api().where("forenotices", o -> o.get("user_id").getAsString().equals(user));
        }
    }

    /** Drags the wheel slowly to that item and lets go. */
    static void turn(WheelView w, int item) throws Exception {
        // itemHeight is private, so it is read through reflection.
        Method m = WheelView.class.getDeclaredMethod("itemHeight");
        m.setAccessible(true);
        // dy is the pixel distance to drag. Going from item 0 to item 20 with 40 px items gives (0
        // - 20) * 40 = -800, an upward drag that brings later items to the middle.
        int ih = (Integer) m.invoke(w), y = w.getHeight() / 2, dy = (w.getCurrentItem() - item) * ih;
        long t = SystemClock.uptimeMillis();
        // A down event, one move 500 ms later and the release a second after that. The slow
        // release keeps the fling speed low, so the wheel stops at the target.
        w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        w.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
        w.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 10, y + dy, 0));
        // Runs the main looper for one second so the wheel finishes settling before its item is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(item, w.getCurrentItem());
    }

    static void drag(View v, int dy) {
        long t = SystemClock.uptimeMillis();
        // A downward drag starts near the top at y 20, an upward one at y 400. For example, dy
        // -1500 moves from 400 to -1100 in ten steps of -150, 50 ms apart, and is released 1500 ms
        // after the last step.
        int y = dy > 0 ? 20 : 400;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, 50, y + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 50, y + dy, 0));
    }

    /** The titles the list's rows show, in order. */
    static String titles(ListView list) {
        // Each row is built fresh from the adapter, so rows off screen count too. Rows without a
        // forenotice_title view are skipped. Each title ends with ';', so an empty list gives "".
        ListAdapter a = list.getAdapter();
        StringBuilder b = new StringBuilder();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            View row = a.getView(i, null, list);
            if (row.findViewById(R.id.forenotice_title) != null) b.append(text(row, R.id.forenotice_title)).append(';');
        }
        return b.toString();
    }

    /** The shown row of the list with that title. */
    static View row(ListView list, String title) {
        // Only laid-out child views are searched, because the clicks must reach attached views. A
        // row scrolled out of view fails here.
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            if (r.findViewById(R.id.forenotice_title) != null && text(r, R.id.forenotice_title).equals(title)) return r;
        }
        throw new AssertionError("no row " + title);
    }

    private Intent started(Activity from, Class<?> cls) {
        // Takes the next started intent off the queue and checks its target class. The caller
        // builds the activity from that intent.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull(i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Kept for PersonalTest, which names it here; the fixture lives in TestSupport. */
    public static class MediaStoreOnDevice extends TestSupport.MediaStoreOnDevice {
    }

    @Test
    public void createOneFromTheMeTab() throws Exception {
        TestSupport.mediaStoreOnDevice();
        // A fresh user, so stored(me) and the list see only this test's forenotices.
        String me = TestSupport.newUser("announcer");
        Share.getInstance(app).putUser_ID(me);
        TabActivity tab = Robolectric.buildActivity(TabActivity.class).setup().get();
        tab.findViewById(R.id.tabBar_geren).performClick();
        TestSupport.waitFor(() -> tab.findViewById(R.id.personal_yugao) != null);
        tab.findViewById(R.id.personal_yugao).performClick();
        // Nothing is started automatically: each screen is built from the intent the previous one
        // sent.
        MyForenotice list = Robolectric.buildActivity(MyForenotice.class, started(tab, MyForenotice.class)).setup().get();
        // Waits until the list has asked advance_list for this user.
        TestSupport.waitFor(() -> Stubs.api().last("advance_list") != null && me.equals(Stubs.api().last("advance_list").get("user_id")));
        list.findViewById(R.id.forenotice).performClick();
        StartForenoticeActivity s = Robolectric.buildActivity(StartForenoticeActivity.class, started(list, StartForenoticeActivity.class)).setup().get();

        // Tomorrow 20:30 on the wheels, a title, and a cover from the camera, cropped as the code asks.
        TestSupport.settle(100);
        // Index 1 on the day wheel is tomorrow (index 0 is today, as the next test relies on). The
        // hour and minute wheels are turned to indexes 20 and 30, which the expected 20:30 below
        // matches.
        turn((WheelView) s.findViewById(R.id.start_nian), 1);
        turn((WheelView) s.findViewById(R.id.start_shi), 20);
        turn((WheelView) s.findViewById(R.id.start_fen), 30);
        ((EditText) s.findViewById(R.id.start_title)).setText("明晚浅草祭");
        s.findViewById(R.id.start_image).performClick();
        // Choosing a cover opens a popup window, and "take photo" starts a capture for result.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_take_photo).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(s).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // RESULT_OK with no data is enough for the capture step. The screen then asks for a crop
        // with outputX 180.
        shadowOf(s).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(s).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(180, crop.intent.getIntExtra("outputX", 0));
        // The crop answer carries a 180 by 180 bitmap in the "data" extra, matching outputX.
        Bitmap cover = Bitmap.createBitmap(180, 180, Bitmap.Config.ARGB_8888);
        cover.eraseColor(0xFF3366CC);
        shadowOf(s).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cover));
        // The title bar's right text submits the form.
        s.findViewById(R.id.activity_title_right_text).performClick();

        // advance_video keeps it; the success dialog's "view" shows the list with it first.
        TestSupport.waitFor(() -> !stored(me).isEmpty());
        // Expected time: tomorrow at 20:30:00 local time, compared in epoch seconds.
        Calendar at = Calendar.getInstance();
        at.add(Calendar.DAY_OF_MONTH, 1);
        at.set(Calendar.HOUR_OF_DAY, 20);
        at.set(Calendar.MINUTE, 30);
        at.set(Calendar.SECOND, 0);
        JsonObject kept = stored(me).get(0);
        assertEquals("明晚浅草祭", kept.get("title").getAsString());
        assertEquals(String.valueOf(at.getTimeInMillis() / 1000), kept.get("time").getAsString());
        // The image field must hold an upload address from the server, which shows the cover was
        // sent.
        assertTrue(kept.get("image").getAsString().startsWith("http://api.livecast.example/uploads/"));
        // Waits for the success dialog. Its "view" button opens the user's list.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.yugao_chakan) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.yugao_chakan).performClick();
        MyForenotice mine = Robolectric.buildActivity(MyForenotice.class, started(s, MyForenotice.class)).setup().get();
        ListView lv = mine.findViewById(R.id.forenotice_refview);
        TestSupport.waitFor(() -> titles(lv).equals("明晚浅草祭;"));
        // Position 1 is the new forenotice's row, and its time is shown to the minute.
        View r = lv.getAdapter().getView(1, null, lv);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(at.getTime()), text(r, R.id.forenotice_time));
    }

    @Test
    public void tooSoonNoTitleOrNoCoverIsRefused() throws Exception {
        // Local noon, so "today 0:00" lies in the past.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Moves the default zone so that the local hour is 12. At 03 UTC the offset is GMT+9. The
        // range 12 - utcHour, from -11 to +12, is always a valid GMT offset.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - utcHour)));
        String me = TestSupport.newUser("announcer");
        Share.getInstance(app).putUser_ID(me);
        StartForenoticeActivity s = Robolectric.buildActivity(StartForenoticeActivity.class).setup().get();
        TestSupport.settle(100);
        // Index 0 on every wheel is today at 00:00, twelve hours in the past, which triggers the
        // too-soon toast.
        turn((WheelView) s.findViewById(R.id.start_nian), 0);
        turn((WheelView) s.findViewById(R.id.start_shi), 0);
        turn((WheelView) s.findViewById(R.id.start_fen), 0);
        ((EditText) s.findViewById(R.id.start_title)).setText("太早");
        s.findViewById(R.id.activity_title_right_text).performClick();
        assertEquals("15分钟内无法预设直播", ShadowToast.getTextOfLatestToast());

        // Index 2 (two days ahead) passes the time check so the title check is reached. A single
        // space counts as no title.
        turn((WheelView) s.findViewById(R.id.start_nian), 2);
        ((EditText) s.findViewById(R.id.start_title)).setText(" ");
        s.findViewById(R.id.activity_title_right_text).performClick();
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());

        ((EditText) s.findViewById(R.id.start_title)).setText("无封面");
        // With a title but no cover, the third refusal follows.
        s.findViewById(R.id.activity_title_right_text).performClick();
        assertEquals("请添加封面", ShadowToast.getTextOfLatestToast());
        // Waits 300 ms so any request sent anyway would arrive, then checks that neither an
        // advance_video call for this user nor a stored row exists.
        TestSupport.settle(300);
        assertTrue(Stubs.api().last("advance_video") == null || !me.equals(Stubs.api().last("advance_video").get("user_id")));
        assertTrue(stored(me).isEmpty());
    }

    @Test
    public void listPagesRefreshesDeletesSharesAndStarts() {
        String me = TestSupport.newUser("announcer");
        Share.getInstance(app).putUser_ID(me);
        seed(me, "预告A", 2 * 86400);
        seed(me, "预告B", 3 * 86400);
        // 即将开播 begins in ten minutes, the only one close enough for start to open the go-live
        // screen.
        seed(me, "即将开播", 600);
        seed(me, "预告D", 4 * 86400);
        seed(me, "预告E", 5 * 86400);
        MyForenotice mine = Robolectric.buildActivity(MyForenotice.class).setup().get();
        ListView lv = mine.findViewById(R.id.forenotice_refview);
        // The list shows the most recently seeded rows first, four per page, so 预告A comes only
        // with the second page.
        TestSupport.waitFor(() -> titles(lv).equals("预告E;预告D;即将开播;预告B;"));

        // Scrolling to the end loads the next page.
        drag(lv, -1500);
        // The second page is appended below the first.
        TestSupport.waitFor(() -> titles(lv).equals("预告E;预告D;即将开播;预告B;预告A;"));

        // One more was announced elsewhere: pulling down reloads the first page.
        seed(me, "新预告", 86400);
        // Scrolls back to the top so the downward drag pulls to refresh instead of scrolling.
        lv.setSelection(0);
        TestSupport.settle(100);
        drag(lv, 800);
        // Refresh replaces the list with the first page, which now starts with the new forenotice
        // and drops 预告B and 预告A.
        TestSupport.waitFor(() -> titles(lv).equals("新预告;预告E;预告D;即将开播;"));
        TestSupport.settle(200);

        // Delete: gone from the list and from the stand-in.
        row(lv, "新预告").findViewById(R.id.forenotice_delete).performClick();
        // The deleted row leaves the list, and the next assertion checks that it also left the
        // server's table.
        TestSupport.waitFor(() -> titles(lv).equals("预告E;预告D;即将开播;"));
        assertTrue(stored(me).stream().noneMatch(o -> o.get("title").getAsString().equals("新预告")));
        TestSupport.settle(200);

        // Share: OnekeyShare offers the platforms and shares to the one picked.
        row(lv, "预告E").findViewById(R.id.forenotice_share).performClick();
        // The share button shows an AlertDialog of targets. Position 0 is picked and the success
        // toast is awaited.
        AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(pick).clickOnItem(0);
        TestSupport.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));

        // Start: a far one only shows its time; one about to begin opens the go-live screen.
        row(lv, "预告E").findViewById(R.id.forenotice_kaishi).performClick();
        // 预告E is five days away. Start only toasts the time the row shows and starts nothing.
        assertEquals(text(row(lv, "预告E"), R.id.forenotice_time), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(mine).getNextStartedActivity());
        row(lv, "即将开播").findViewById(R.id.forenotice_kaishi).performClick();
        Intent go = shadowOf(mine).getNextStartedActivity();
        assertEquals(BeforeCameraActivity.class.getName(), go.getComponent().getClassName());
        String adv = stored(me).stream().filter(o -> o.get("title").getAsString().equals("即将开播")).findFirst().get().get("adv_id").getAsString();
        // The go-live intent carries the adv_id stored for 即将开播.
        assertEquals(adv, go.getStringExtra("adv_id"));
        // Going live from there tells show_start which forenotice it is, and the stand-in links the new room to it.
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Built from the list's intent after GPS is marked enabled, so the adv_id reaches the
        // go-live screen.
        BeforeCameraActivity b = Robolectric.buildActivity(BeforeCameraActivity.class, go).setup().get();
        // Lets the screen's first requests be answered before the start button is pressed.
        TestSupport.waitForAnswers();
        b.findViewById(R.id.before_kaishi).performClick();
        Intent cam = TestSupport.lastStarted(b);
        assertEquals(CameraActivity.class.getName(), cam.getComponent().getClassName());
        // Setting up CameraActivity makes it send show_start. The test waits for that request to
        // carry the adv_id and for the row's video_id to leave "0".
        ActivityController<CameraActivity> cc = Robolectric.buildActivity(CameraActivity.class, cam).setup();
        TestSupport.waitFor(() -> Stubs.api().last("show_start") != null && adv.equals(Stubs.api().last("show_start").get("adv_id")));
        TestSupport.waitFor(() -> !stored(me).stream().filter(o -> o.get("adv_id").getAsString().equals(adv)).findFirst().get().get("video_id").getAsString().equals("0"));
        // Pauses, stops and destroys the camera screen so it does not outlive the test.
        cc.pause().stop().destroy();
    }
}
