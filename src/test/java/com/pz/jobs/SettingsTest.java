/*
 * Drives the settings screens under Robolectric against the Stubs server. Each test builds
 * SetActivity or a screen reached from it, clicks through it, then checks both the views and the
 * rows or requests the server recorded. setUp registers a fresh user and stores its id in Share
 * before every test, so each screen acts as that user. The helpers at the end find list rows by
 * their name text and read string fields from Gson objects. Several tests compare the size of
 * Stubs.api().log before and after a click to show that the click sent no request.
 */
package com.pz.jobs;

import static com.pz.TestSupport.addRow;
import static com.pz.TestSupport.name;
import static com.pz.TestSupport.texts;
import static com.pz.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pz.TestSupport;
import com.pz.sub.FanYiActivity;
import com.pz.sub.LanguageActivity;
import com.pz.sub.LoginActivity;
import com.pz.sub.PosterActivity;
import com.pz.sub.SaoMaResultActivity;
import com.pz.sub.SetActivity;
import com.pz.ui.tab.TabActivity;
import com.pz.util.Share;
import com.pz.widget.GuanAiSlideSwitch;
import com.torletra.zxqc.R;
import com.umeng.message.UmengRegistrar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Stubs;

/** Settings (blacklist, live notifications, feedback, cache, about, language, log out), translation, a scanned code. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Id of the user made in setUp. Blacklist, follows, feedback and code rows are keyed to it,
     * and the assertions filter server rows by it.
     */
    private String me;

    @Before
    public void setUp() {
        // Started before user() runs, since that helper registers the account through TestSupport.
        TestSupport.startStubs();
        me = user("me");
        // Stored as the signed-in user, so every screen built later in the test reads this id from
        // Share.
        Share.getInstance(RuntimeEnvironment.getApplication()).putUser_ID(me);
    }

    @Test
    public void blacklistPagesAndUnblocks() {
        // Display names in the order their blacklist rows are added. The list is expected to show
        // them in this same order.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            String him = user("black" + i);
            addRow("blacklist", null, "user_id", me, "defriend", him, "time", "0");
            names.add(name(him));
        }
        // open() clicks this settings row and returns the blacklist screen that the click started.
        Activity list = open(R.id.shezhi_pingbi);
        ListView rows = list.findViewById(R.id.shit_refview);
        // The first load shows only four of the five users, so the fifth has to come from a second
        // page.
        waitFor(() -> rowNames(rows, R.id.follow_name).size() == 4);
        assertEquals(names.subList(0, 4), rowNames(rows, R.id.follow_name));
        // The list's own scroll listener is read by reflection, so the test can report an idle
        // scroll state to it the way a real scroll to the end would.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(rows, "mOnScrollListener");
        // Selecting the last row lays out the end of the list before the listener hears that
        // scrolling stopped, and that is what asks for the next page here.
        rows.setSelection(rows.getCount() - 1);
        TestSupport.settle(100);
        scroll.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The fifth name appearing shows that the scroll appended the second page.
        waitFor(() -> rowNames(rows, R.id.follow_name).contains(names.get(4)));

        // Back to the top, so the first user's row is laid out again; row() searches only child
        // views that are currently on screen.
        rows.setSelection(0);
        TestSupport.settle(100);
        // Clicks the button inside the first blocked user's row.
        row(rows, R.id.follow_name, names.get(0)).findViewById(R.id.follow_follow).performClick();
        waitFor(() -> !rowNames(rows, R.id.follow_name).contains(names.get(0)));
        assertEquals(list.getString(R.string.quxiao_success), ShadowToast.getTextOfLatestToast());
        // Four of the five rows remain for this user, and the next check shows that none of them
        // names the first user. So the unblock removes exactly that one row.
        assertEquals(4, Stubs.api().where("blacklist", b -> s(b, "user_id").equals(me)).size());
        // id() turns the shown name back into the user id stored in the defriend column.
        assertTrue(Stubs.api().where("blacklist", b -> s(b, "user_id").equals(me) && s(b, "defriend").equals(id(names.get(0)))).isEmpty());
    }

    @Test
    public void liveNotificationSwitches() {
        // Two followed users. Only a's switch is toggled, so b's unchanged status shows that each
        // call touches one row only.
        String a = user("live"), b = user("live");
        // In this test, status "0" goes with a switch that shows on, and "1" with one that shows
        // off.
        addRow("follows", null, "user_id", me, "fans_id", a, "status", "0", "new", "0");
        addRow("follows", null, "user_id", me, "fans_id", b, "status", "0", "new", "0");
        ListView rows = open(R.id.shezhi_tuisong).findViewById(R.id.push_list);
        waitFor(() -> rowNames(rows, R.id.push_name).contains(name(a)));
        GuanAiSlideSwitch one = row(rows, R.id.push_name, name(a)).findViewById(R.id.push_btn);
        // A row whose status is "0" starts with its switch on.
        assertTrue(one.NowChoose);
        // Each click flips the status of a's row only, and b stays at "0".
        one.performClick();
        waitFor(() -> status(a).equals("1"));
        assertEquals("0", status(b));
        // Two more clicks show that each click sends the opposite of the last one, leaving a at
        // "1".
        one.performClick();
        waitFor(() -> status(a).equals("0"));
        one.performClick();
        waitFor(() -> status(a).equals("1"));

        // Shown again, the switch is off; on again opens that user's notifications.
        ListView again = open(R.id.shezhi_tuisong).findViewById(R.id.push_list);
        waitFor(() -> rowNames(again, R.id.push_name).contains(name(a)));
        GuanAiSlideSwitch back = row(again, R.id.push_name, name(a)).findViewById(R.id.push_btn);
        assertFalse(back.NowChoose);
        back.performClick();
        waitFor(() -> status(a).equals("0"));

        // The global switch: off closes all on the server; on only changes the app's own setting.
        GuanAiSlideSwitch all = row(again, R.id.push_name, again.getContext().getString(R.string.zhibo_message)).findViewById(R.id.push_btn);
        // The global row is found by its zhibo_message label rather than by a user name.
        assertTrue(all.NowChoose);
        all.performClick();
        // Turning it off sets every follow row to "1", including b's, which the per-user clicks
        // never touched.
        waitFor(() -> status(a).equals("1") && status(b).equals("1"));
        // b's switch also redraws as off, so the open list follows the server change without being
        // reopened.
        waitFor(() -> !((GuanAiSlideSwitch) row(again, R.id.push_name, name(b)).findViewById(R.id.push_btn)).NowChoose);
        assertFalse(Share.getInstance(again.getContext()).getPush());
        // Request count taken before turning the global switch back on, to show that this step
        // sends nothing.
        int requests = Stubs.api().log.size();
        all.performClick();
        assertTrue(Share.getInstance(again.getContext()).getPush());
        // Gives any background request time to arrive before the counts are compared.
        TestSupport.settle(300);
        assertEquals(requests, Stubs.api().log.size());
        // a stays off on the server even though the app's own push flag is on again.
        assertEquals("1", status(a));
    }

    @Test
    public void feedbackClearCacheAndAbout() {
        // One settings screen is used for feedback, cache and about, so each step starts from the
        // same instance.
        Activity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        // The language_change row is expected to be hidden on this screen.
        assertEquals(View.GONE, set.findViewById(R.id.language_change).getVisibility());
        set.findViewById(R.id.shezhi_fankui).performClick();
        // Takes the feedback screen that the click started.
        Activity feedback = TestSupport.next(set);
        ((EditText) feedback.findViewById(R.id.changesign_edit)).setText("请增加更多城市");
        feedback.findViewById(R.id.activity_title_right_text).performClick();
        // Sending finishes the feedback screen, and only then are the toast and the server row
        // checked.
        waitFor(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.send_cheng), ShadowToast.getTextOfLatestToast());
        // Exactly one feedback row with this user and this text, so the text was sent once.
        assertEquals(1, Stubs.api().where("feedback", f -> s(f, "user_id").equals(me) && s(f, "content").equals("请增加更多城市")).size());

        // Volley keeps the answers it got in the app's cache; clearing empties it.
        File volley = new File(set.getCacheDir(), "volley");
        // Requests made earlier left files in the volley folder, so clearing has something to
        // remove.
        assertTrue(volley.list().length > 0);
        set.findViewById(R.id.shezhi_huancun).performClick();
        // The whole cache directory ends empty, not just the volley folder, and the size label
        // then reads 0KB.
        assertEquals(0, set.getCacheDir().list().length);
        assertEquals("0KB", ((TextView) set.findViewById(R.id.shezhi_huancun_text)).getText().toString());
        assertEquals(set.getString(R.string.qingli), ShadowToast.getTextOfLatestToast());

        // Each of about's two entries opens a screen, and that screen's texts are read from its
        // decor view.
        set.findViewById(R.id.shezhi_guanyu).performClick();
        Activity about = TestSupport.next(set);
        about.findViewById(R.id.about_gongyue).performClick();
        assertTrue(texts(TestSupport.next(about).getWindow().getDecorView()).containsAll(
                Arrays.asList(about.getString(R.string.about_gongyue), about.getString(R.string.lbl_activity_gongyue_1))));
        about.findViewById(R.id.about_tiaokuan).performClick();
        assertTrue(texts(TestSupport.next(about).getWindow().getDecorView()).contains(about.getString(R.string.lbl_activity_tiaokun_1)));
    }

    @Test
    public void languageIsStoredThenTheAppExits() {
        // LanguageActivity is built before the security manager goes in, so its setup runs
        // normally.
        Activity language = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        SecurityManager before = System.getSecurityManager();
        // This manager allows every permission check and refuses only exit. The app's System.exit
        // call then throws a SecurityException that the test catches, instead of stopping the JVM
        // running the tests.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            language.findViewById(R.id.en).performClick();
            // Reached only if the click returned without trying to exit.
            fail("the app did not exit");
        } catch (SecurityException e) {
            // The message built in checkExit carries the status, so this checks that the app
            // exited with 1.
            assertEquals("exit 1", e.getMessage());
        } finally {
            // Restored in finally, so later tests run under the previous manager even when an
            // assertion fails.
            System.setSecurityManager(before);
        }
        // Checked after the exit attempt, so the chosen language had to be saved before the app
        // tried to quit.
        assertEquals("en", Share.getInstance(language).getLanguage());
    }

    @Test
    public void logOutFromTheMeTab() {
        // A stored name gives the log-out something to clear; it is checked empty afterwards.
        Share.getInstance(RuntimeEnvironment.getApplication()).putUser_Name(name(me));
        Activity tab = Robolectric.buildActivity(TabActivity.class).setup().get();
        tab.findViewById(R.id.tabBar_geren).performClick();
        // Lets the me tab's content appear before personal_set is looked up.
        TestSupport.settle(200);
        tab.findViewById(R.id.personal_set).performClick();
        Activity set = TestSupport.next(tab);
        set.findViewById(R.id.shezhi_out).performClick();
        // The confirmation is a PopupWindow, found as the latest popup the application showed.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(set.getString(R.string.out), ((TextView) pop.findViewById(R.id.normal_pop_content)).getText().toString());
        // normal_pop_right confirms the log-out.
        pop.findViewById(R.id.normal_pop_right).performClick();
        waitFor(set::isFinishing);
        // The logout request carries the user id and the registration id that UmengRegistrar
        // reports for this context.
        assertEquals(me, Stubs.api().last("logout").get("user_id"));
        assertEquals(UmengRegistrar.getRegistrationId(set), Stubs.api().last("logout").get("device_id"));
        Share share = Share.getInstance(set);
        assertEquals("", share.getUser_ID());
        assertEquals("", share.getUser_Name());
        // After log-out the push flag is back on, while the id and the name are empty.
        assertTrue(share.getPush());
        // Both the tab screen and the settings screen finish, and the next screen started is the
        // login screen.
        assertTrue(tab.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());

        // With the stored id now empty, the poster's skip also leads to login.
        Activity poster = Robolectric.buildActivity(PosterActivity.class).setup().get();
        poster.findViewById(R.id.skip).performClick();
        assertTrue(TestSupport.next(poster) instanceof LoginActivity);
    }

    @Test
    public void translatePicksSwapsAndShowsTheResult() {
        Activity fanyi = Robolectric.buildActivity(FanYiActivity.class).setup().get();
        TextView from = fanyi.findViewById(R.id.from_btn), to = fanyi.findViewById(R.id.to_btn), out = fanyi.findViewById(R.id.fanyi_text);
        // pick() runs the real SortList chooser and hands its result back, so the button texts
        // come from that result.
        pick(fanyi, R.id.from_btn, R.string.en);
        pick(fanyi, R.id.to_btn, R.string.zh);
        // Each button shows the display string of the language picked for it.
        assertEquals(Arrays.asList("英语", "中文"), Arrays.asList(from.getText().toString(), to.getText().toString()));
        // swop exchanges the two choices.
        fanyi.findViewById(R.id.swop).performClick();
        assertEquals(Arrays.asList("中文", "英语"), Arrays.asList(from.getText().toString(), to.getText().toString()));

        // With the input empty, translating only shows edit_fanyi_text, and the unchanged log size
        // shows that nothing was sent.
        int requests = Stubs.api().log.size();
        fanyi.findViewById(R.id.fanyi_btn).performClick();
        assertEquals(fanyi.getString(R.string.edit_fanyi_text), ShadowToast.getTextOfLatestToast());
        TestSupport.settle(300);
        assertEquals(requests, Stubs.api().log.size());

        ((EditText) fanyi.findViewById(R.id.editText)).setText("你好，东京");
        // After the swap, from is zh and to is en, and the request's fields below confirm it.
        fanyi.findViewById(R.id.fanyi_btn).performClick();
        waitFor(() -> out.getText().length() > 0);
        assertEquals("hello，Tokyo", out.getText().toString());
        assertEquals(Arrays.asList("zh", "en", "你好，东京"), Arrays.asList(Stubs.api().last("translate").get("from"),
                Stubs.api().last("translate").get("to"), Stubs.api().last("translate").get("content")));
    }

    @Test
    public void scannedCodeIsCheckedForMe() {
        // An unused code row owned by this user. Its date field is the text that the result screen
        // shows under the result.
        addRow("codes", null, "code", "T-" + me, "user_id", me, "date", "2025-07-01", "used", "0");
        // scan() builds the result screen with the scanned text in the result_string extra, the
        // way a scanner would hand it over.
        Activity ok = scan("http://api.livecast.example/ticket?code=T-" + me);
        TextView text = ok.findViewById(R.id.saoma_result_text);
        waitFor(() -> text.getText().length() > 0);
        assertEquals(ok.getString(R.string.check_code_success), text.getText().toString());
        assertEquals("2025-07-01", ((TextView) ok.findViewById(R.id.saoma_result_text_attach)).getText().toString());
        assertEquals(R.drawable.check_code_success, shadowOf(ok.findViewById(R.id.saoma_result_img).getBackground()).getCreatedFromResId());

        // A code with no matching row gets the fail text and the fail drawable.
        Activity bad = scan("http://api.livecast.example/ticket?code=NOPE-" + me);
        TextView badText = bad.findViewById(R.id.saoma_result_text);
        waitFor(() -> badText.getText().length() > 0);
        assertEquals(bad.getString(R.string.check_code_fail), badText.getText().toString());
        assertEquals(R.drawable.check_code_fail, shadowOf(bad.findViewById(R.id.saoma_result_img).getBackground()).getCreatedFromResId());
        // The check request sends the user id and the whole scanned text, not just the code part.
        assertEquals(Arrays.asList(me, "http://api.livecast.example/ticket?code=NOPE-" + me),
                Arrays.asList(Stubs.api().last("check_code").get("user_id"), Stubs.api().last("check_code").get("url")));
    }

    // ---- steps ----

    /** Opens a row of the settings screen and returns the screen it starts. */
    private static Activity open(int rowId) {
        // A new SetActivity on each call, so every opened screen has its own parent to read the
        // started intent from.
        Activity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(rowId).performClick();
        return TestSupport.next(set);
    }

    /** Picks a language in SortList for that button, and hands the choice back as the system would. */
    private static void pick(Activity fanyi, int button, int language) {
        // The button starts SortList for a result. That request intent is reused to build
        // SortList, so SortList sees the same extras.
        fanyi.findViewById(button).performClick();
        Intent request = shadowOf(fanyi).getNextStartedActivityForResult().intent;
        Activity sort = Robolectric.buildActivity(com.pz.sub.SortList.class, request).setup().get();
        ListView list = sort.findViewById(R.id.sortlist_list);
        // Clicks every item whose text equals the wanted language string. performItemClick needs a
        // view, so one is made from the adapter.
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).equals(sort.getString(language))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        // Choosing finishes SortList, so its result is already set when it is read below.
        assertTrue(sort.isFinishing());
        // Delivers SortList's result code and intent back to the translate screen, as
        // onActivityResult would receive them.
        shadowOf(fanyi).receiveResult(request, shadowOf(sort).getResultCode(), shadowOf(sort).getResultIntent());
    }

    private static Activity scan(String result) {
        return Robolectric.buildActivity(SaoMaResultActivity.class, new Intent().putExtra("result_string", result)).setup().get();
    }

    private static String user(String name) {
        // Adds the set_ prefix to the name. liveNotificationSwitches calls this twice with the
        // same name and treats the two ids as different users.
        return TestSupport.newUser("set_" + name, "password", "123456", "sex", "1", "auth", "0", "level", "2");
    }

    private static String id(String name) {
        // Finds the user row by display name. s() returns "" when no user matches.
        return s(Stubs.api().userByName(name), "user_id");
    }

    private String status(String him) {
        // Reads the first follows row from me to him. get(0) fails if no such row exists, so call
        // this only after the row has been added.
        return s(Stubs.api().where("follows", f -> s(f, "user_id").equals(me) && s(f, "fans_id").equals(him)).get(0), "status");
    }

    /**
     * Reads only laid-out children, so rows scrolled out of view are not listed. Children without
     * the name view, such as the global row's header layout, are skipped.
     */
    private static List<String> rowNames(ListView list, int nameId) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(nameId);
            if (t != null) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    /**
     * Same search as rowNames, but returns the whole row. When the name is not on screen it fails
     * and reports the list's texts.
     */
    private static View row(ListView list, int nameId, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(nameId);
            if (t != null && t.getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name + " in " + texts(list));
    }

    private static String s(JsonObject o, String k) {
        // A missing object or a missing key reads as "" rather than null, so the callers' equals
        // checks can run on the result.
        return o == null || !o.has(k) ? "" : o.get(k).getAsString();
    }
}
