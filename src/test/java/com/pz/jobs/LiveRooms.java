/*
 * Shared setup for the live-room tests. setUp starts the Stubs server, creates a host and a
 * viewer, and logs the viewer in through Share. Helpers add rooms directly to the server's JSON
 * state, open Player2 on them, connect extra chat clients (Peer) and read the app's views and
 * windows. Each room, opened activity and peer is recorded in a list, so that tearDown can destroy
 * the activities, close the sockets and remove the rooms' records. Code that changes server state
 * holds the Stubs.api() monitor.
 */
package com.pz.jobs;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pz.TestSupport;
import com.pz.sub.Player2;
import com.pz.util.Share;
import com.torletra.zxqc.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.Stubs;

/** Live rooms on the stand-ins for the live-room jobs' tests: a viewer logged in, a host, rooms, a second viewer, the room's views. */
public abstract class LiveRooms {

    /**
     * Set in setUp: me is the logged-in viewer's id, and host is the user who owns the rooms.
     */
    Application app;
    String me, host;
    /**
     * Ids of rooms made by newLive; tearDown removes only records tied to these ids.
     */
    final List<String> rooms = new ArrayList<>();
    final List<ActivityController<?>> opened = new ArrayList<>();
    final List<Peer> peers = new ArrayList<>();

    @Before
    public void setUp() {
        TestSupport.startStubs();
        app = RuntimeEnvironment.getApplication();
        host = newUser("host");
        me = newUser("viewer");
        Share s = Share.getInstance(app);
        // The app reads the current user from Share, so these writes make me the viewer that
        // Player2 acts as.
        s.putUser_ID(me);
        s.putUser_Name(name(me));
        s.putUser_Image("http://api.livecast.example/images/avatar" + me + ".png");
        s.putAuth("0");
        s.putIsPush("1");
    }

    @After
    public void tearDown() throws Exception {
        // Each opened activity is driven through pause, stop and destroy so that it does not keep
        // running into the next test.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        // Closing the socket makes readLine fail, which ends the peer's reader thread.
        for (Peer p : peers) p.socket.close();
        synchronized (Stubs.api()) {
            for (String k : new String[]{"videos", "viewers", "goods", "comments"}) {
                JsonArray a = Stubs.state().getAsJsonArray(k);
                // Walks backwards so that removing an element does not shift entries not yet
                // visited; a missing array gives -1 and skips the loop.
                for (int i = a == null ? -1 : a.size() - 1; i >= 0; i--) if (rooms.contains(str(a.get(i), "video_id"))) a.remove(i);
            }
        }
    }

    // ---- the stand-in's data ----

    static String str(JsonElement o, String k) {
        // A missing key gives "" instead of null, so callers compare with equals without a null
        // check.
        JsonElement e = o.getAsJsonObject().get(k);
        return e == null ? "" : e.getAsString();
    }

    static String nextId(String coll, String key) {
        // An empty collection gives "1". Ids are parsed as int, so a non-numeric id throws
        // NumberFormatException.
        int max = 0;
        for (JsonObject o : Stubs.api().all(coll)) max = Math.max(max, Integer.parseInt(str(o, key)));
        return String.valueOf(max + 1);
    }

    static String newUser(String name) {
        return TestSupport.newUser(name, "sex", "0", "auth", "0", "level", "1");
    }

    static String name(String id) {
        return TestSupport.name(id);
    }

    /** Rooms get ids never used before (the removed ones too), so no old chat or comment meets a new room. */
    static int lastRoom;

    /** A live room of that host on the stand-in, started now. */
    String newLive(String hostId, String title) {
        synchronized (Stubs.api()) {
            // Takes the larger of one past the last room handed out and one past the largest
            // stored id. For example, if tearDown removed rooms 8 and 9, the stored maximum is 7
            // and nextId gives 8, but lastRoom 9 gives 10. lastRoom is static, so this carries
            // from test to test.
            String id = String.valueOf(lastRoom = Math.max(lastRoom + 1, Integer.parseInt(nextId("videos", "video_id"))));
            JsonObject v = new JsonObject();
            // start_time is in seconds, and video_type "0" marks the room live, as the list tests
            // expect of live entries.
            for (String[] kv : new String[][]{{"video_id", id}, {"user_id", hostId}, {"title", title}, {"video_name", "live_" + id},
                    {"video_type", "0"}, {"start_time", String.valueOf(System.currentTimeMillis() / 1000)}, {"views", "0"}, {"praise", "0"},
                    {"range", "东京"}, {"location", "35.6812,139.7671"}, {"is_rec", "0"}, {"video_dec", title}}) v.addProperty(kv[0], kv[1]);
            Stubs.state().getAsJsonArray("videos").add(v);
            // Recorded so that tearDown removes this room's records.
            rooms.add(id);
            return id;
        }
    }

    /** Player2 opened on that room with the extras the live list gives it. */
    Player2 open(String vid) {
        JsonObject v = Stubs.api().find("videos", "video_id", vid);
        String h = str(v, "user_id");
        // The extras match what the live list passes (LiveTest compares them), with socket_info
        // set to the chat relay's address for this room.
        Intent i = new Intent(app, Player2.class).putExtra("user_id", h).putExtra("video_id", vid).putExtra("title", str(v, "title"))
                .putExtra("location", str(v, "range")).putExtra("address", str(v, "range")).putExtra("user_name", name(h))
                .putExtra("socket_info", Stubs.chatAddress(vid)).putExtra("start_time", str(v, "start_time"))
                .putExtra("path", "rtmp://live.livecast.example/live/" + str(v, "video_name"));
        return started(Robolectric.buildActivity(Player2.class, i));
    }

    <T extends Activity> T started(ActivityController<T> c) {
        // Recorded so that tearDown can destroy it; setup takes the activity through create, start
        // and resume.
        opened.add(c);
        return c.setup().get();
    }

    /** A second viewer of the room: a plain socket client of the chat relay. */
    static final class Peer {
        final Socket socket;
        /**
         * Written by the reader thread while saw iterates it on the test thread, hence a
         * copy-on-write list.
         */
        final List<JsonObject> got = new CopyOnWriteArrayList<>();

        Peer(String vid) throws Exception {
            // chatAddress has the form "host:port".
            String[] a = Stubs.chatAddress(vid).split(":");
            socket = new Socket(a[0], Integer.parseInt(a[1]));
            Thread t = new Thread(() -> {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                    // Each line from the relay is one JSON object; reading stops at end of stream,
                    // or when close makes readLine throw.
                    for (String line; (line = in.readLine()) != null; ) got.add(new JsonParser().parse(line).getAsJsonObject());
                } catch (Exception ignored) {
                    // closed
                }
            });
            // A daemon thread, so a reader left blocked never keeps the JVM running.
            t.setDaemon(true);
            t.start();
        }

        void send(String json) throws Exception {
            OutputStream out = socket.getOutputStream();
            // Frames end with a newline, matching how the reader splits lines.
            out.write((json + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        }

        boolean saw(String type, String content) {
            // A null content matches any frame of that type.
            for (JsonObject f : got) if (str(f, "type").equals(type) && (content == null || str(f, "content").equals(content))) return true;
            return false;
        }
    }

    Peer peer(String vid) throws Exception {
        Peer p = new Peer(vid);
        // Recorded so that tearDown closes its socket.
        peers.add(p);
        return p;
    }

    // ---- the app's views ----

    Intent lastStarted() {
        return TestSupport.lastStarted(app);
    }

    static List<String> texts(View v) {
        return TestSupport.texts(v);
    }

    /** The room's chat bubbles (faded ones too), as "name: content". */
    static List<String> bubbles(Player2 p) {
        List<String> out = new ArrayList<>();
        // Reads every child of the chat container and joins each name and content with one space.
        ViewGroup chat = p.findViewById(R.id.linear);
        for (int i = 0; i < chat.getChildCount(); i++) {
            TextView name = chat.getChildAt(i).findViewById(R.id.alert_message_name);
            out.add(name.getText() + " " + ((TextView) chat.getChildAt(i).findViewById(R.id.alert_message_content)).getText());
        }
        return out;
    }

    /** The windows shown over the screens (popups, dialogs), newest last. */
    static List<View> windows(Activity a) {
        // Robolectric's window manager shadow lists each view added as a window, in the order they
        // were added.
        return ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews();
    }

    static View withText(View v, String text) {
        // Depth-first search that returns the first match in child order.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static View shown(Activity a, String text) {
        List<View> w = windows(a);
        // Checks the newest window first and skips windows not shown, then returns the matching
        // view itself.
        for (int i = w.size() - 1; i >= 0; i--) if (w.get(i).isShown() && withText(w.get(i), text) != null) return withText(w.get(i), text);
        return null;
    }

    static String dialogText(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns an empty string when there is no dialog or no such view, so waitFor can poll
        // before the dialog exists.
        TextView t = d == null ? null : (TextView) d.findViewById(id);
        return t == null ? "" : t.getText().toString();
    }

    void say(Player2 p, String line) {
        // Opens the comment bar before typing, then taps send.
        p.findViewById(R.id.player_pinglun).performClick();
        ((EditText) p.findViewById(R.id.edit)).setText(line);
        p.findViewById(R.id.send).performClick();
    }

    String frame(String vid, String user, String type, String content) {
        // Values are inserted without escaping, so they must not contain quotes or backslashes;
        // avatar is empty and auth is "0".
        return "{\"room\":\"" + vid + "\",\"type\":\"" + type + "\",\"content\":\"" + content + "\",\"user_name\":\"" + name(user)
                + "\",\"avatar\":\"\",\"auth\":\"0\",\"user_id\":\"" + user + "\"}";
    }

    /** A quick finger swipe to the right over the view (the room's way to its history panel). */
    static void swipe(View v) {
        // All events share down time t, and x moves 50→120→200→250 within 50 ms at half height: a
        // short, fast move to the right.
        long t = SystemClock.uptimeMillis();
        int y = v.getHeight() / 2;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 120, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 200, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 250, y, 0));
    }
}
