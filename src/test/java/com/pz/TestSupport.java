package com.pz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubserver.Stubs;

/** Shared test steps: the stand-in servers and their users and calls, a bounded wait on the main looper, the next screen, lists, popups, a screen's texts and picture. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the stand-in servers once and points this JVM at them. */
    public static void startStubs() {
        Stubs.startAll();
    }

    /** Adds a row (key, value, ...) to a list in the API stand-in's state, numbered under idKey (the next free number) unless null. */
    public static JsonObject addRow(String list, String idKey, String... kv) {
        synchronized (Stubs.api()) {
            JsonArray rows = Stubs.state().getAsJsonArray(list);
            JsonObject row = new JsonObject();
            for (int i = 0; i + 1 < kv.length; i += 2) {
                row.addProperty(kv[i], kv[i + 1]);
            }
            if (idKey != null) {
                long max = 0;
                for (int i = 0; i < rows.size(); i++) {
                    JsonObject o = rows.get(i).getAsJsonObject();
                    max = Math.max(max, o.has(idKey) ? Long.parseLong(o.get(idKey).getAsString()) : 0);
                }
                row.addProperty(idKey, String.valueOf(max + 1));
            }
            rows.add(row);
            return row;
        }
    }

    /** A new user in the stand-in's data (key, value, ...), named name + its id; answers the id. */
    public static String newUser(String name, String... kv) {
        synchronized (Stubs.api()) {
            JsonObject u = Stubs.api().addUser((Object[]) kv);
            u.addProperty("user_name", name + u.get("user_id").getAsString());
            return u.get("user_id").getAsString();
        }
    }

    /** That user's name in the stand-in's data ("" if none). */
    public static String name(String id) {
        JsonObject u = Stubs.api().user(id);
        return u == null || !u.has("user_name") ? "" : u.get("user_name").getAsString();
    }

    /**
     * Registers the device's media store as far as the framework asks it: an intent naming a file:// camera output
     * (EXTRA_OUTPUT, targetSdk < 30) is turned into a content URI through its scan_file call.
     */
    public static void mediaStoreOnDevice() {
        Robolectric.setupContentProvider(MediaStoreOnDevice.class, android.provider.MediaStore.AUTHORITY);
    }

    public static class MediaStoreOnDevice extends android.content.ContentProvider {
        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            android.os.Bundle out = new android.os.Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, android.net.Uri.parse("content://media/external/images/media/" + Math.abs(String.valueOf(arg).hashCode())));
            return out;
        }

        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(android.net.Uri u) { return "image/jpeg"; }
        @Override public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
        @Override public int delete(android.net.Uri u, String s, String[] a) { return 0; }
        @Override public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Runs the main looper until the condition holds, its clock keeping pace with real time (so delayed posts, such as
     * Volley's image delivery, come as they would); fails after 15 s.
     */
    public static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 15000);
    }

    public static void waitFor(BooleanSupplier condition, long millis) {
        for (long waited = 0; ; waited += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (waited >= millis) {
                throw new AssertionError("not reached within " + millis + " ms");
            }
            sleep(20);
        }
    }

    /**
     * Runs the main looper, as waitFor does, until every request on the app's Volley queue is answered and its answer
     * delivered: a later answer can no longer overwrite what a click changes next.
     */
    public static void waitForAnswers() {
        waitFor(() -> {
            int[] inFlight = {0};
            // The filter only counts the requests in flight; it cancels none.
            com.pz.application.ZhiBoApplication.getQueue().cancelAll(r -> { inFlight[0]++; return false; });
            return inFlight[0] == 0;
        });
    }

    /** Runs the main looper for about that long, as waitFor does, so answers in flight arrive. */
    public static void settle(long millis) {
        for (long waited = 0; waited < millis; waited += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent of the activity that the context started last (earlier starts are dropped), or null. */
    public static Intent lastStarted(ContextWrapper from) {
        ShadowContextWrapper shadow = Shadow.extract(from);
        // Robolectric hands back the newest start first.
        Intent last = shadow.getNextStartedActivity();
        while (shadow.getNextStartedActivity() != null) {
            // drop the earlier starts
        }
        return last;
    }

    /** Builds and shows the activity that the given one started last (earlier starts are dropped). */
    public static Activity next(Activity from) {
        Intent intent = lastStarted(from);
        if (intent == null || intent.getComponent() == null) {
            throw new AssertionError("no activity started from " + from.getClass().getSimpleName());
        }
        try {
            Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** How many requests of that route the API stand-in has had. */
    public static int calls(String route) {
        synchronized (Stubs.api().log) {
            return (int) Stubs.api().log.stream().filter(q -> q.route.equals(route)).count();
        }
    }

    /** The list's row at that position, as its adapter makes it. */
    public static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** How many rows the list's adapter holds; -1 while it has none (or no list). */
    public static int count(AdapterView<?> list) {
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    /** The text of the view with that id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The popup window shown last. */
    public static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The texts (and hints of empty fields) of the shown views, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (t.getText().length() > 0) {
                out.add(t.getText().toString());
            } else if (t instanceof EditText && t.getHint() != null) {
                out.add("[" + t.getHint() + "]");
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into target/screens/name.png (needs @GraphicsMode(NATIVE) for real pixels). */
    public static File screenshot(Activity activity, String name) {
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth(), h = root.getHeight();
        if (w == 0 || h == 0) {
            w = activity.getResources().getDisplayMetrics().widthPixels;
            h = activity.getResources().getDisplayMetrics().heightPixels;
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(System.getProperty("screens.dir", "target/screens"), name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }

    /** Prints what the screen shows and writes its picture. */
    public static void show(String name, Activity activity) {
        File png = screenshot(activity, name);
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + png.getPath() + ")");
        for (String t : texts(activity.getWindow().getDecorView())) {
            System.out.println("   " + t);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
