/*
 * Robolectric tests for private messages that seed users and letters into the stub tables, switch
 * the current user through Share and open screens with start. start records every controller in
 * open, so tearDown can destroy the screens still open and stop the conversation screen's polling
 * timer. close destroys one screen early, before a test logs in as another user. The helpers read
 * conversation rows through the list adapter (rows, names), or through laid-out children (lines,
 * row), because the list wraps its rows with a pull header and a trailing row.
 */
package com.pz.jobs;

import static com.pz.TestSupport.addRow;
import static com.pz.TestSupport.name;
import static com.pz.TestSupport.texts;
import static com.pz.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pz.TestSupport;
import com.pz.adapter.MyPrivateListAdapter;
import com.pz.sub.MyPrivateListActivity;
import com.pz.sub.MyPrivateMessageActivity;
import com.pz.sub.ShitListActivity;
import com.pz.sub.ZhuYeActivity;
import com.pz.util.Share;
import com.pz.util.TimeUtil;
import com.pz.widget.MyList;
import com.torletra.zxqc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Stubs;

/** Private messages — the conversation list, a conversation, delete, block and report. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    /**
     * Controllers started in the current test; tearDown destroys all that remain, close removes
     * one early.
     */
    private final List<ActivityController<?>> open = new ArrayList<>();

    @Before
    public void setUp() {
        TestSupport.startStubs();
        // isDelete is static, so delete mode left on by an earlier test would otherwise carry into
        // the next list screen.
        MyPrivateListAdapter.isDelete = false;
    }

    /** The conversation screen polls on a timer until it is destroyed. */
    @After
    public void tearDown() {
        // The page size is put back to 4 after every test, including the one that raised it to 10.
        Stubs.state().addProperty("page_size", "4");
        for (ActivityController<?> c : open) {
            c.pause().stop().destroy();
        }
    }

    /** The default screen, at the app's page size of 10: dragged to the end once a page overflows it, the list loads the next. */
    @Test
    public void listShowsOneRowPerPartnerPagesRefreshesAndOpens() {
        // With 10 rows per page, eleven partners overflow the first page by one.
        Stubs.state().addProperty("page_size", "10");
        String me = user("me");
        String[] p = new String[11];
        for (int i = 0; i < 11; i++) {
            p[i] = user("p" + i);
            // Partner i writes at now − 1000 + 10·i s and gets a reply 5 s later, e.g. i = 9 at
            // now − 910 and now − 905, so higher i is newer and sorts first.
            letter(p[i], me, "first " + i, -1000 + i * 10);
            letter(me, p[i], "last " + i, -995 + i * 10);
        }
        login(me);
        Activity a = start(MyPrivateListActivity.class, new Intent());
        MyList list = a.findViewById(R.id.message_refview);
        waitFor(() -> rows(list) == 10);
        // Conversations are ordered newest first, so p10, p9 and p8 lead.
        assertEquals(Arrays.asList(name(p[10]), name(p[9]), name(p[8])), names(list).subList(0, 3));
        View row = row(list, name(p[9]));
        assertEquals("last 9", text(row, R.id.private_context));
        // The row shows the time of the latest letter, which is my reply to p9.
        assertEquals(TimeUtil.getTime0(lastDateline(me, p[9])), text(row, R.id.private_time));

        // Dragged to the end, the next page comes.
        ForenoticeTest.drag(list, -1500);
        // The second page adds the one remaining partner, the oldest, p0.
        waitFor(() -> rows(list) == 11);
        assertEquals(name(p[0]), names(list).get(10));
        // The end row, shown at the bottom, keeps its height (inflated with no parent, it once had none).
        list.setSelection(list.getCount() - 1);
        TestSupport.settle(100);
        // The last laid-out child is the trailing row, which must have a height above zero.
        assertTrue(list.getChildAt(list.getChildCount() - 1).getHeight() > 0);

        // A new partner writes; pulling the list down reloads its first page.
        String q = user("q");
        // q's letter five seconds ago is newer than all others, so it leads after the reload.
        letter(q, me, "new here", -5);
        // The list must be at the top for the pull gesture to start a refresh.
        list.setSelection(0);
        TestSupport.settle(100);
        pull(list);
        // The reload returns to the first page of 10 with q at the top; the longer timeout allows
        // for the refresh animation.
        waitFor(() -> rows(list) == 10 && names(list).get(0).equals(name(q)), 8000);

        row(list, name(p[9])).performClick();
        Intent conv = shadowOf(a).getNextStartedActivity();
        assertEquals(MyPrivateMessageActivity.class.getName(), conv.getComponent().getClassName());
        // The conversation receives the partner's id and display name.
        assertEquals(p[9], conv.getStringExtra("id"));
        assertEquals(name(p[9]), conv.getStringExtra("name"));
    }

    @Test
    public void sendFromProfileReachesPartnerAndPollsNewLines() {
        String me = user("me"), him = user("him");
        letter(him, me, "hi there", -600);
        login(me);
        Activity profile = start(ZhuYeActivity.class, new Intent().putExtra("user_id", him));
        // The profile must finish loading before its message button is used.
        waitFor(() -> texts(profile.getWindow().getDecorView()).contains(name(him)));
        profile.findViewById(R.id.zhuye_sixin_btn).performClick();
        // The conversation opens with the intent the profile started.
        Activity m = start(MyPrivateMessageActivity.class, shadowOf(profile).getNextStartedActivity());
        ListView lines = m.findViewById(R.id.private_message_list);
        assertEquals(name(him), ((TextView) m.findViewById(R.id.activity_title_center_title)).getText().toString());
        waitFor(() -> lines(lines).equals(Arrays.asList("hi there")));

        // An empty line only prompts.
        int sent = TestSupport.calls("letter_add");
        m.findViewById(R.id.private_message_send).performClick();
        assertEquals(m.getString(R.string.edit_text), ShadowToast.getTextOfLatestToast());
        TestSupport.settle(300);
        assertEquals(sent, TestSupport.calls("letter_add"));

        EditText edit = m.findViewById(R.id.private_message_edit);
        edit.setText("see you");
        m.findViewById(R.id.private_message_send).performClick();
        waitFor(() -> lines(lines).equals(Arrays.asList("hi there", "see you")));
        // After a send the input field is cleared.
        assertEquals("", edit.getText().toString());
        // Exactly one letter from me to him with that text is stored.
        assertEquals(1, Stubs.api().where("letters", l -> s(l, "from_id").equals(me) && s(l, "to_id").equals(him)
                && s(l, "content").equals("see you")).size());
        // The conversation is destroyed so its polling stops before the test switches to the other
        // user.
        close(m);

        // The partner's list and conversation show it; a further line from me comes in as the screen polls.
        login(him);
        Activity list = start(MyPrivateListActivity.class, new Intent());
        MyList theirList = list.findViewById(R.id.message_refview);
        // His list has one conversation, and its row shows my last line.
        waitFor(() -> rows(theirList) == 1);
        assertEquals("see you", text(row(theirList, name(me)), R.id.private_context));
        row(theirList, name(me)).performClick();
        Activity theirs = start(MyPrivateMessageActivity.class, shadowOf(list).getNextStartedActivity());
        ListView theirLines = theirs.findViewById(R.id.private_message_list);
        waitFor(() -> lines(theirLines).equals(Arrays.asList("hi there", "see you")));
        // A letter dated now is added straight to the table, so it can appear only through the
        // screen's polling.
        letter(me, him, "one more", 0);
        waitFor(() -> lines(theirLines).equals(Arrays.asList("hi there", "see you", "one more")));
    }

    @Test
    public void deleteModeRemovesConversation() {
        String me = user("me"), gone = user("gone"), kept = user("kept");
        letter(gone, me, "bye", -300);
        letter(kept, me, "stay", -200);
        login(me);
        Activity a = start(MyPrivateListActivity.class, new Intent());
        MyList list = a.findViewById(R.id.message_refview);
        waitFor(() -> rows(list) == 2);
        TextView mode = a.findViewById(R.id.activity_title_right_text);
        // The title's right text switches the list into delete mode and then reads wancheng.
        mode.performClick();
        assertEquals(a.getString(R.string.wancheng), mode.getText().toString());
        // settle lets the rows rebind so their delete buttons become visible.
        TestSupport.settle(100);
        View delete = row(list, name(gone)).findViewById(R.id.private_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        waitFor(() -> rows(list) == 1);
        assertEquals(Arrays.asList(name(kept)), names(list));
        assertEquals(a.getString(R.string.del_success), ShadowToast.getTextOfLatestToast());
        // A second click leaves delete mode.
        mode.performClick();

        // A new list screen shows only the kept partner, so the deletion was stored, not just
        // removed from the adapter.
        Activity again = start(MyPrivateListActivity.class, new Intent());
        MyList list2 = again.findViewById(R.id.message_refview);
        waitFor(() -> rows(list2) == 1);
        assertEquals(Arrays.asList(name(kept)), names(list2));
    }

    @Test
    public void reportAndBlockPartnerButNotSystem() {
        String me = user("me"), him = user("pest");
        letter(him, me, "buy now", -100);
        login(me);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPrivateMessageActivity.class)
                .putExtra("name", name(him)).putExtra("id", him);
        Activity m = start(MyPrivateMessageActivity.class, intent);
        TextView right = m.findViewById(R.id.activity_title_right_text);
        // A conversation with a user shows the block and report menu in the title.
        assertEquals(m.getString(R.string.shezhi_pingbi), right.getText().toString());

        right.performClick();
        popupItem(R.id.private_jubao).performClick();
        waitFor(() -> m.getString(R.string.report).equals(ShadowToast.getTextOfLatestToast()));
        // Reporting stores at least one report row about that user.
        assertFalse(Stubs.api().where("reports", r -> s(r, "user_id").equals(him)).isEmpty());

        right.performClick();
        popupItem(R.id.private_lahei).performClick();
        // Blocking finishes the conversation and starts the list screen.
        waitFor(m::isFinishing);
        assertEquals(m.getString(R.string.shit_success), ShadowToast.getTextOfLatestToast());
        assertEquals(MyPrivateListActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        // Exactly one blacklist row links me to the blocked user, who then appears on the block
        // list screen.
        assertEquals(1, Stubs.api().where("blacklist", b -> s(b, "user_id").equals(me) && s(b, "defriend").equals(him)).size());
        Activity black = start(ShitListActivity.class, new Intent());
        waitFor(() -> texts(black.getWindow().getDecorView()).contains(name(him)));

        // The conversation with id 0 hides the title menu, so the system conversation cannot be
        // reported or blocked.
        Activity system = start(MyPrivateMessageActivity.class, new Intent().putExtra("name", "系统消息").putExtra("id", "0"));
        assertEquals(View.GONE, system.findViewById(R.id.activity_title_right_text).getVisibility());
    }

    // ---- steps ----

    private static String user(String name) {
        // Each user name gets the msg_ prefix; the remaining arguments are field and value pairs
        // for the stored row.
        return TestSupport.newUser("msg_" + name, "password", "123456", "sex", "0", "auth", "0", "level", "1");
    }

    /** A letter in the stand-in, sent that many seconds from now. */
    private static void letter(String from, String to, String content, long ago) {
        // dateline is in Unix seconds, so ago = −600 dates the letter ten minutes back and 0 dates
        // it now.
        addRow("letters", "letter_id", "from_id", from, "to_id", to, "content", content,
                "dateline", String.valueOf(System.currentTimeMillis() / 1000 + ago), "read", "0");
    }

    private static String lastDateline(String me, String him) {
        // Takes the last matching letter in table order; it throws if there is none.
        List<JsonObject> l = Stubs.api().where("letters", x -> s(x, "from_id").equals(me) && s(x, "to_id").equals(him));
        return s(l.get(l.size() - 1), "dateline");
    }

    private static void login(String id) {
        Share.getInstance(RuntimeEnvironment.getApplication()).putUser_ID(id);
    }

    private Activity start(Class<? extends Activity> c, Intent intent) {
        // setup() makes the views exist on return; the controller is kept so the screen can be
        // destroyed later.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(c, intent).setup();
        open.add(controller);
        return controller.get();
    }

    private void close(Activity a) {
        for (ActivityController<?> c : open) {
            if (c.get() == a) {
                // Returning right after the remove avoids going on iterating a list that was just
                // changed.
                c.pause().stop().destroy();
                open.remove(c);
                return;
            }
        }
    }

    private static View popupItem(int id) {
        // Menu items are found in the most recent popup the application showed.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** A finger drawn down the list from its top. */
    private static void pull(MyList list) {
        // Down at y = 20, twenty moves from y = 60 to 820 in steps of 40, then up at t + 900, with
        // times rising so the list sees a steady downward drag.
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 60; y <= 820; y += 40) {
            list.onTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.onTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 100, 820, 0));
    }

    /** How many conversation rows the list holds (its adapter also counts the pull header and the trailing row). */
    private static int rows(ListView list) {
        // Two items are the pull header and the trailing row, so an adapter count of 12 means 10
        // conversations; no adapter yet counts as 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 2;
    }

    /** The partner names of the list's rows, as its adapter makes them. */
    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        // Position 0 is the pull header, so conversation rows are positions 1 to rows(list).
        for (int i = 1; i <= rows(list); i++) {
            out.add(text(list.getAdapter().getView(i, null, list), R.id.private_name));
        }
        return out;
    }

    /** The lines of a conversation, oldest first. */
    private static List<String> lines(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            // Only laid-out children are read; a line uses either content or content1, depending
            // on which of the two row layouts it has.
            out.add(text(v, v.findViewById(R.id.content) != null ? R.id.content : R.id.content1));
        }
        return out;
    }

    /** The shown row of that partner. */
    private static View row(ListView list, String name) {
        // settle lets pending layout finish first, since only children already laid out are
        // searched.
        TestSupport.settle(50);
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            if (name.equals(text(v, R.id.private_name))) {
                return v;
            }
        }
        throw new AssertionError("no row of " + name + " in " + texts(list));
    }

    private static String text(View v, int id) {
        TextView t = v.findViewById(id);
        // Gives null when the view lacks that id, so the callers' comparisons fail instead of
        // throwing.
        return t == null ? null : t.getText().toString();
    }

    private static String s(JsonObject o, String k) {
        // A null row or a missing field gives "", so filter lambdas can compare without null
        // checks.
        return o == null || !o.has(k) ? "" : o.get(k).getAsString();
    }
}
