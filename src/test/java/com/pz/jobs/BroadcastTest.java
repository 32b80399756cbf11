/*
 * Runs a host's live broadcast from end to end under Robolectric. The flow goes from the me tab's
 * go-live tap through BeforeCameraActivity into CameraActivity, while a plain TCP socket plays a
 * viewer in the room's chat and HTTP GETs play the viewer's app. setUp resets the static chat
 * client, chat server address and camera list, and tearDown closes the viewer socket. Helpers read
 * private fields by reflection, drain started intents looking for one class and fake the swipe
 * that opens the host's panel. The two tests that start a broadcast also end it and check that the
 * server no longer lists the room.
 */
package com.pz.jobs;

import static com.pz.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.pz.TestSupport;
import com.pz.api.PlayerApi;
import com.pz.entity.PlayListEntity;
import com.pz.socket.Const;
import com.pz.socket.SocketThreadManager;
import com.pz.socket.TCPClient;
import com.pz.stream.CameraActivity;
import com.pz.sub.BeforeCameraActivity;
import com.pz.sub.OutZhiBoActivity;
import com.pz.ui.tab.TabActivity;
import com.pz.util.Share;
import com.ralviria.recordlib.service.core.KSYStreamer;
import com.torletra.zxqc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.Stubs;

/** Go live from the me tab, run the broadcast against the streamer stand-in and a viewer, end it. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastTest {

    /**
     * The Robolectric application, used for Share, system services, strings and the popups shown
     * anywhere in the app.
     */
    private Application app;
    /**
     * Opened only by the full broadcast test; tearDown closes it when it was set.
     */
    private Socket viewerSocket;

    @Before
    public void setUp() {
        TestSupport.startStubs();
        app = RuntimeEnvironment.getApplication();
        // A fresh process: no chat connection or room address yet; a phone with a back and a front camera.
        SocketThreadManager.releaseInstance();
        // These are statics that survive from one test to the next in the same JVM. Closing and
        // clearing them makes the app take the chat address from the new room.
        if (TCPClient.s_Tcp != null) TCPClient.s_Tcp.closeTCPSocket();
        TCPClient.s_Tcp = null;
        Const.SOCKET_SERVER = "";
        Const.SOCKET_PORT = 0;
        Camera.CameraInfo back = new Camera.CameraInfo(), front = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Back camera at id 0, front at id 1; the broadcast test expects id 1 to be opened first
        // and id 0 after the switch.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
    }

    @After
    public void tearDown() throws Exception {
        if (viewerSocket != null) viewerSocket.close();
    }

    /** A GET through the stand-in (what a viewer's app asks). */
    static String get(String url) throws Exception {
        // Reads the whole body as UTF-8. An error status makes getInputStream throw, which fails
        // the test.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (java.io.InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private JsonObject liveRoomOf(String user) {
        // Runs the query while holding the Stubs.api() object's lock, so it does not interleave
        // with other code that locks the same object.
        synchronized (Stubs.api()) {
            // A live room is a video row of this user with video_type 0; the first match is
            // returned, or null when there is none.
            List<JsonObject> l = Stubs.api().where("videos", v -> v.get("user_id").getAsString().equals(user) && v.get("video_type").getAsString().equals("0"));
            return l.isEmpty() ? null : l.get(0);
        }
    }

    private static PlayListEntity inLiveList(String videoId) throws Exception {
        // Fetches page 1 of the hot list at a fixed location and parses it with the app's own
        // parser, so the room is checked as the app would see it.
        for (PlayListEntity e : PlayerApi.get_playerlist(get(PlayerApi.get_playerlist_url("hot", "1", "35.68,139.76", "")))) {
            if (e.getVideo_id().equals(videoId) && e.getVideo_type().equals("0")) return e;
        }
        return null;
    }

    /** The screen opened for that class, once the app has opened it. */
    private Intent awaitStarted(Activity from, Class<?> cls) {
        // A one-slot array lets the lambda hand back the intent it found.
        Intent[] found = new Intent[1];
        TestSupport.waitFor(() -> (found[0] = nextStarted(from, cls)) != null);
        return found[0];
    }

    private Intent nextStarted(Activity from, Class<?> cls) {
        // Takes started intents in order and discards those of other classes, so later calls do
        // not see them again; returns null once the queue is empty.
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return i;
        }
        return null;
    }

    /** Me tab → go live: the TabActivity after the tap. */
    private TabActivity tapGoLive(String user) {
        // Stored before the tab is built, so the me tab loads this user.
        Share.getInstance(app).putUser_ID(user);
        TabActivity tab = Robolectric.buildActivity(TabActivity.class).setup().get();
        tab.findViewById(R.id.tabBar_geren).performClick();
        // Waits for the profile name to load before tapping start.
        TestSupport.waitFor(() -> tab.findViewById(R.id.personal_name) != null && !text(tab, R.id.personal_name).isEmpty());
        tab.findViewById(R.id.personal_start).performClick();
        return tab;
    }

    /** The chat row (shown, or faded out since) with that content. */
    private static View chatLine(View chat, String content) {
        // Looks only at direct children, and matches on the exact text of each row's
        // alert_message_content.
        for (int i = 0; i < ((android.view.ViewGroup) chat).getChildCount(); i++) {
            View row = ((android.view.ViewGroup) chat).getChildAt(i);
            if (text(row, R.id.alert_message_content).equals(content)) return row;
        }
        return null;
    }

    private PopupWindow latestPopup() {
        // The most recent PopupWindow shown anywhere in the application, as tracked by
        // Robolectric's application shadow.
        return shadowOf(app).getLatestPopupWindow();
    }

    private void swipe(View v) {
        long t = SystemClock.uptimeMillis();
        // Down at x 50, move to 200, then up at 400, all at y 500 over 40 ms: a 350 px
        // left-to-right swipe, which the tests expect to open the host's panel popup.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 500, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 500, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 400, 500, 0));
    }

    private static Object field(Object o, Class<?> c, String name) {
        try {
            // Looks only at fields declared on the given class; a missing or unreadable field
            // fails the test with an AssertionError.
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The broadcast screen, brought up with its first viewer-list answer in before it resumes. onCreate asks for that
     * list at once (timer2, no room yet); on a phone the camera's "ready" (status 1000, which opens the room and asks for
     * the room's list) comes long after, but the stand-in reports it at the first idle after onResume, and the answer
     * for no room could then arrive second, where the app reads it as the room's.
     */
    private static ActivityController<CameraActivity> camera(Intent intent) {
        // Only onCreate runs at first; isFirst turning false is the sign the test waits for before
        // running the rest of the lifecycle up to top resumed.
        ActivityController<CameraActivity> cc = Robolectric.buildActivity(CameraActivity.class, intent).create();
        TestSupport.waitFor(() -> !(Boolean) field(cc.get(), CameraActivity.class, "isFirst"));
        return cc.start().postCreate(null).resume().visible().topActivityResumed(true);
    }

    /** The broadcast screen as BeforeCameraActivity starts it for this user and title, once the room is open. */
    private ActivityController<CameraActivity> startBroadcast(TabActivity tab, String user, String title) {
        Intent before = awaitStarted(tab, BeforeCameraActivity.class);
        // GPS is enabled before BeforeCameraActivity is created, so its location check passes;
        // goLiveRefusedOrWithLocationOff switches it off to take the other path.
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ActivityController<BeforeCameraActivity> bc = Robolectric.buildActivity(BeforeCameraActivity.class, before).setup();
        BeforeCameraActivity b = bc.get();
        // video_url starts as an empty string and is filled when the push address arrives; typing
        // and tapping before that would race it.
        TestSupport.waitFor(() -> !field(b, BeforeCameraActivity.class, "video_url").equals(""));
        ((EditText) b.findViewById(R.id.before_title)).setText(title);
        // One platform chosen: the first tap shares; back from the share, the next tap goes live.
        b.findViewById(R.id.before_sina).performClick();
        b.findViewById(R.id.before_kaishi).performClick();
        // Gives the share tap time to act, then proves it opened no broadcast screen and left this
        // one open.
        TestSupport.settle(200);
        assertNull(nextStarted(b, CameraActivity.class));
        assertFalse(b.isFinishing());
        // Pausing and resuming acts as coming back from the share, after which the same tap starts
        // the broadcast.
        bc.pause().resume();
        b.findViewById(R.id.before_kaishi).performClick();
        Intent cam = nextStarted(b, CameraActivity.class);
        assertNotNull("CameraActivity started", cam);
        // The push URL is built per host: it must begin with live_ followed by this user's id and
        // an underscore.
        assertTrue(cam.getStringExtra(CameraActivity.URL).startsWith("rtmp://push.livecast.example/live/live_" + user + "_"));
        assertTrue(b.isFinishing());
        ActivityController<CameraActivity> cc = camera(cam);
        // The room row appears only once the camera reports ready and the app opens the room.
        TestSupport.waitFor(() -> liveRoomOf(user) != null);
        return cc;
    }

    @Test
    public void goLiveBroadcastWithAViewerAndEnd() throws Exception {
        // The extra arguments are field pairs for the user's record; the address value is expected
        // back as the room's range.
        String host = TestSupport.newUser("host", "auth", "1", "address", "东京");
        TabActivity tab = tapGoLive(host);
        ActivityController<CameraActivity> cc = startBroadcast(tab, host, "银座夜游");
        CameraActivity cam = cc.get();
        JsonObject room = liveRoomOf(host);
        String vid = room.get("video_id").getAsString();
        assertEquals("银座夜游", room.get("title").getAsString());
        assertEquals("东京", room.get("range").getAsString());

        // A viewer finds the room in the live list, enters it and joins its chat.
        PlayListEntity entry = inLiveList(vid);
        assertNotNull("the room is in the live list", entry);
        String fan = TestSupport.newUser("fan");
        get("http://api.livecast.example/v3.0/api/watch_start?video_id=" + vid + "&user_id=" + fan);
        // socket_info is host:port; the viewer connects straight to that chat server.
        String[] addr = entry.getSocket_info().split(":");
        viewerSocket = new Socket(addr[0], Integer.parseInt(addr[1]));
        List<String> heard = new CopyOnWriteArrayList<>();
        BufferedReader in = new BufferedReader(new InputStreamReader(viewerSocket.getInputStream(), StandardCharsets.UTF_8));
        // Collects every line the chat server sends into a list safe for concurrent reads. It
        // stops at end of stream or on any error, and as a daemon it cannot keep the JVM alive.
        Thread reader = new Thread(() -> {
            try {
                for (String l = in.readLine(); l != null; l = in.readLine()) heard.add(l);
            } catch (Exception ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
        // The app's own chat client must be connected, and to the same port the room advertised,
        // before the chat events below are sent.
        TestSupport.waitFor(() -> TCPClient.s_Tcp != null && TCPClient.s_Tcp.isConnect() && Const.SOCKET_PORT == Integer.parseInt(addr[1]));

        // The host's translate toggle reaches the room.
        cam.findViewById(R.id.zhibo_fanyi).performClick();
        TestSupport.waitFor(() -> heard.stream().anyMatch(l -> l.contains("\"trans\"")));
        // The second tap puts the toggle back as it was.
        cam.findViewById(R.id.zhibo_fanyi).performClick();

        // The viewer's chat line and like show on the host's screen.
        get(PlayerApi.get_sendComment(fan, vid) + "&content=" + java.net.URLEncoder.encode("你好主播\n", "UTF-8"));
        View chat = cam.findViewById(R.id.linear1);
        TestSupport.waitFor(() -> chatLine(chat, "你好主播") != null);
        OutputStream out = viewerSocket.getOutputStream();
        // A like sent as one JSON line directly on the chat socket; the host's like counter must
        // then read 1.
        out.write(("{\"room\":\"" + vid + "\",\"type\":\"like\",\"content\":\"1\",\"user_name\":\"fan\"}\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
        TestSupport.waitFor(() -> text(cam, R.id.zhibo_zanNum).equals("1"));
        // The viewer count and strip refresh from watch_num (every 10 s).
        android.widget.AdapterView<?> strip = cam.findViewById(R.id.horizon_listview);
        // A 15 s timeout, since the count refreshes only every 10 s.
        TestSupport.waitFor(() -> text(cam, R.id.zhibo_views).equals("1") && strip.getAdapter().getCount() == 1, 15000);

        // Beauty, mute and camera switch reach the streamer.
        KSYStreamer streamer = (KSYStreamer) field(cam, CameraActivity.class, "mStreamer");
        cam.findViewById(R.id.zhibo_jingyin).performClick();
        Object config = streamer.getCameraProxy().s();
        // Mute is checked through the private muteAudio flag of the config object the camera proxy
        // returns.
        assertTrue((Boolean) field(config, config.getClass(), "muteAudio"));
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        cam.findViewById(R.id.zhibo_qiehuan).performClick();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        cam.findViewById(R.id.zhibo_meiyan).performClick();

        // Gag the viewer from his chat line's avatar, then lift it.
        chatLine(chat, "你好主播").findViewById(R.id.alert_message_image).performClick();
        // Waits for the profile dialog whose gag button shows the jinyan label, meaning the fan is
        // not gagged yet.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.zhubo_image_jinyan) != null
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.zhubo_image_jinyan).equals(app.getString(R.string.jinyan)));
        Dialog profile = ShadowDialog.getLatestDialog();
        // Expects the name shown to be the fan prefix followed by the fan's id.
        assertEquals("fan" + fan, text(profile.getWindow().getDecorView(), R.id.zhubo_text_name));
        profile.findViewById(R.id.zhubo_image_jinyan).performClick();
        TestSupport.waitFor(() -> app.getString(R.string.shutup).equals(ShadowToast.getTextOfLatestToast()));
        // The server must now report gag 1 for this host, fan and room, and the chat must carry a
        // gag line naming the fan.
        assertTrue(get(PlayerApi.check_guanzhu(host, fan, vid)).contains("\"gag\":\"1\""));
        TestSupport.waitFor(() -> heard.stream().anyMatch(l -> l.contains("\"gag\"") && l.contains("fan" + fan)));
        // A second tap lifts the gag: toast, gag 0 on the server and an ungag line in the chat.
        profile.findViewById(R.id.zhubo_image_jinyan).performClick();
        TestSupport.waitFor(() -> app.getString(R.string.releaseshutup).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(get(PlayerApi.check_guanzhu(host, fan, vid)).contains("\"gag\":\"0\""));
        TestSupport.waitFor(() -> heard.stream().anyMatch(l -> l.contains("\"ungag\"")));
        profile.dismiss();

        // The showcase: a certified host (auth kept from user_info) adds goods, which the room's viewers are then offered.
        assertEquals("1", Share.getInstance(app).getAuth());
        swipe(cam.findViewById(R.id.camera_layout));
        View panel = latestPopup().getContentView();
        assertEquals("银座夜游", text(panel, R.id.chat_title));
        // Opens the goods form dialog from the panel.
        panel.findViewById(R.id.zhubo_goods_btn1).performClick();
        Dialog goods = ShadowDialog.getLatestDialog();
        ((EditText) goods.findViewById(R.id.dialog_goods_name)).setText("富士山明信片");
        ((EditText) goods.findViewById(R.id.dialog_goods_price)).setText("12.5");
        ((EditText) goods.findViewById(R.id.dialog_goods_num)).setText("20");
        goods.findViewById(R.id.dialog_goods_queding).performClick();
        // The panel shows the new goods, and the server's goods list for the room has it first.
        TestSupport.waitFor(() -> text(panel, R.id.zhubo_goods_name).equals("富士山明信片"));
        assertEquals("富士山明信片", PlayerApi.analysis_zhibo_goods(get(PlayerApi.get_zhibo_goods_url(vid))).get(0).getGoods_name());
        latestPopup().dismiss();

        // End: back → confirm → the summary; the stand-in closed the room.
        cam.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        View confirm = latestPopup().getContentView();
        assertEquals(app.getString(R.string.camera_out), text(confirm, R.id.normal_pop_content));
        confirm.findViewById(R.id.normal_pop_right).performClick();
        // The summary screen gets the room's id and a praise count of 1, the like sent earlier.
        Intent summary = nextStarted(cam, OutZhiBoActivity.class);
        assertEquals(vid, summary.getStringExtra("video_id"));
        assertEquals("1", summary.getStringExtra("praise"));
        assertTrue(cam.isFinishing());
        // A bitrate of 0 shows the stream was stopped.
        assertEquals(0f, streamer.getCurrentBitrate(), 0f);
        // Destroying the screen lets the app send its closing video.php request, and the wait
        // makes sure the last one is for this room.
        cc.pause().stop().destroy();
        TestSupport.waitFor(() -> Stubs.api().last("video.php") != null && vid.equals(Stubs.api().last("video.php").get("video_id")));
        Activity outScreen = Robolectric.buildActivity(OutZhiBoActivity.class, summary).setup().get();
        TestSupport.waitFor(() -> text(outScreen, R.id.out_title).equals("银座夜游"));
        // The summary's time must equal the room's start_time, and both the like and viewer counts
        // must be 1.
        assertEquals(room.get("start_time").getAsString(), text(outScreen, R.id.out_time));
        assertEquals("1", text(outScreen, R.id.out_zan));
        assertEquals("1", text(outScreen, R.id.out_ren));
        // The server now reports the room as not streaming, and the live list no longer has it.
        assertTrue(get(PlayerApi.get_isRTMP_url(vid)).contains("\"info\":\"0\""));
        assertNull(inLiveList(vid));
    }
    @Test
    public void goLiveRefusedOrWithLocationOff() {
        // get_position refuses a banned user: the app's message, no broadcast screen.
        String banned = TestSupport.newUser("banned", "banned", "1");
        TabActivity tab = tapGoLive(banned);
        // The refusal arrives as a custom toast view, so the text is read from its toast_id child.
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null
                && ShadowToast.getLatestToast().getView().findViewById(R.id.toast_id) != null);
        assertEquals(app.getString(R.string.is_jingbo), text(ShadowToast.getLatestToast().getView(), R.id.toast_id));
        assertNull(nextStarted(tab, BeforeCameraActivity.class));

        // Allowed, but location is off: the app's popup leads to the location settings.
        String host = TestSupport.newUser("host");
        // The same tab is reused; switching the stored user id is enough for the next tap to act
        // as another user.
        Share.getInstance(app).putUser_ID(host);
        tab.findViewById(R.id.personal_start).performClick();
        Intent before = awaitStarted(tab, BeforeCameraActivity.class);
        // City and country must come through from the position answer as extras of the intent.
        assertEquals("东京", before.getStringExtra("city"));
        assertEquals("日本", before.getStringExtra("country"));
        LocationManager lm = app.getSystemService(LocationManager.class);
        // Both providers are off, so the location check fails on tap.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        BeforeCameraActivity b = Robolectric.buildActivity(BeforeCameraActivity.class, before).setup().get();
        ((EditText) b.findViewById(R.id.before_title)).setText("title");
        b.findViewById(R.id.before_kaishi).performClick();
        View pop = latestPopup().getContentView();
        assertEquals(app.getString(R.string.please_start_location), text(pop, R.id.normal_pop_content));
        // The popup's foot button finishes this screen and opens the location source settings; no
        // broadcast screen is started.
        pop.findViewById(R.id.normal_pop_foot).performClick();
        assertTrue(b.isFinishing());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(b).getNextStartedActivity().getAction());
        assertNull(nextStarted(b, CameraActivity.class));
    }

    @Test
    public void showcaseRefusalsAndStreamErrors() throws Exception {
        // The broadcast screen as BeforeCameraActivity starts it, for a certified host.
        String host = TestSupport.newUser("host", "auth", "1");
        Share.getInstance(app).putUser_ID(host);
        Share.getInstance(app).putAuth("1");
        // The publish_url for this host is fetched first, because the broadcast screen is started
        // directly with it instead of through BeforeCameraActivity.
        String url = new org.json.JSONObject(get(PlayerApi.get_zhubo_url(host))).getJSONObject("info").getString("publish_url");
        CameraActivity.startActivity(app, 0, url, 15, 450, 32, 0, false, false, false, false, true,
                com.ralviria.recordlib.service.core.KSYStreamerConfig.ENCODE_METHOD.SOFTWARE, true, false, false, false,
                "errors", "0", "0", "35.68,139.76", "v", url, null);
        // The intent comes from the application's started activities, because startActivity was
        // called on the application.
        ActivityController<CameraActivity> cc = camera(shadowOf(app).getNextStartedActivity());
        CameraActivity cam = cc.get();
        TestSupport.waitFor(() -> liveRoomOf(host) != null);
        String vid = liveRoomOf(host).get("video_id").getAsString();
        // Waits until the screen holds the room's video_id, since the no-request check below
        // matches add_goods by that id.
        TestSupport.waitFor(() -> vid.equals(field(cam, CameraActivity.class, "video_id")));

        // Goods with an empty name, quantity 0, quantity above 99 or price "." are refused; nothing is sent.
        swipe(cam.findViewById(R.id.camera_layout));
        latestPopup().getContentView().findViewById(R.id.zhubo_goods_btn1).performClick();
        Dialog goods = ShadowDialog.getLatestDialog();
        // Each row holds name, price, quantity and the resource name of the expected toast string.
        String[][] cases = {{"", "5", "1", "edit_good_name"}, {"伞", "5", "0", "edit_good_num"},
                {"伞", "5", "100", "panduan_good_num"}, {"伞", ".", "3", "edit_good_price"}};
        for (String[] c : cases) {
            ((EditText) goods.findViewById(R.id.dialog_goods_name)).setText(c[0]);
            ((EditText) goods.findViewById(R.id.dialog_goods_price)).setText(c[1]);
            ((EditText) goods.findViewById(R.id.dialog_goods_num)).setText(c[2]);
            // Cleared before each click so the toast that is checked comes from that click.
            ShadowToast.reset();
            goods.findViewById(R.id.dialog_goods_queding).performClick();
            // The expected string is looked up by its resource name at run time.
            assertEquals(app.getString(app.getResources().getIdentifier(c[3], "string", app.getPackageName())), ShadowToast.getTextOfLatestToast());
        }
        TestSupport.settle(300);
        // Passes if no add_goods request was seen at all, or if the last one was not for this
        // room.
        assertTrue(Stubs.api().last("add_goods") == null || !vid.equals(Stubs.api().last("add_goods").get("video_id")));
        goods.dismiss();
        latestPopup().dismiss();
        // Without certification the showcase shows the app's notice instead of the form.
        Share.getInstance(app).putAuth("0");
        swipe(cam.findViewById(R.id.camera_layout));
        latestPopup().getContentView().findViewById(R.id.zhubo_goods_btn1).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.know_btn));
        ShadowDialog.getLatestDialog().findViewById(R.id.know_btn).performClick();
        latestPopup().dismiss();

        // The link drops with a status the app does not handle: it shows it and, 3 s on, streams again.
        KSYStreamer streamer = (KSYStreamer) field(cam, CameraActivity.class, "mStreamer");
        // The stream is stopped and status -1004 fed to the listener directly; the message must be
        // toasted and the bitrate must rise again within 8 s.
        streamer.stopStream(true);
        cam.mOnErrorListener.onStatus(-1004, 0, 0, "connect failed");
        TestSupport.waitFor(() -> "connect failed".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.waitFor(() -> streamer.getCurrentBitrate() > 0, 8000);
        // A network error shows the app's dialog, whose button stops the stream and leaves.
        cam.mOnErrorListener.onStatus(-1006, 0, 0, "network");
        TestSupport.waitFor(() -> latestPopup().isShowing() && app.getString(R.string.camera_wangluo).equals(text(latestPopup().getContentView(), R.id.normal_pop_content)));
        latestPopup().getContentView().findViewById(R.id.normal_pop_foot).performClick();
        assertTrue(cam.isFinishing());
        assertEquals(0f, streamer.getCurrentBitrate(), 0f);
        cc.pause().stop().destroy();
        // After destroy the server must no longer hold a live room for this host.
        TestSupport.waitFor(() -> liveRoomOf(host) == null);
    }
}
