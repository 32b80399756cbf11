/*
 * Drives the login screen and the screens it leads to through Robolectric, then checks both what
 * the app stored and what the stub server's records hold. Helper methods build a fresh
 * LoginActivity for each attempt, type into fields by view id and click. assertOpensTab treats an
 * attempt as successful when the next started activity is TabActivity, the source screen is
 * finishing and a user id is stored. That user id lives in the application-wide Share, so register
 * and resetPassword clear it before logging in a second time. Names and phone numbers are built
 * from the low digits of System.nanoTime.
 */
package com.pz.jobs;

import static com.pz.TestSupport.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pz.TestSupport;
import com.pz.sub.About_tiaokuan;
import com.pz.sub.LoginActivity;
import com.pz.sub.NewPasswordActivity;
import com.pz.sub.PasswordActivity;
import com.pz.sub.RegisterActivity;
import com.pz.ui.tab.TabActivity;
import com.pz.util.Share;
import com.torletra.zxqc.R;
import com.torletra.zxqc.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Stubs;

/** Register, log in, reset the password, log in through a platform, read the terms. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void stubs() {
        // Runs before every test, so each test can read the server's records through Stubs.api()
        // and the sent SMS codes through Stubs.smsCode.
        TestSupport.startStubs();
    }

    @Test
    public void register() {
        // unique(8) keeps the last eight digits of nanoTime: with a time ending in 12345678 the
        // phone becomes 13912345678, eleven digits.
        String name = "u" + unique(6), tel = "139" + unique(8);
        Activity reg = openRegister();
        type(reg, R.id.reg_name, name);
        type(reg, R.id.reg_pwd, "secret1");
        type(reg, R.id.reg_phone, tel);
        reg.findViewById(R.id.verify_num).performClick();
        // The code request completes off the click, so the test waits until the stub holds a code
        // for this phone before typing it.
        TestSupport.waitFor(() -> Stubs.smsCode(tel) != null);
        type(reg, R.id.verify, Stubs.smsCode(tel));
        reg.findViewById(R.id.login_btn).performClick();
        // A successful registration also logs the user in, so it must lead to TabActivity with a
        // stored id.
        assertOpensTab(reg);
        JsonObject u = Stubs.api().userByName(name);
        assertEquals(tel, u.get("tel").getAsString());
        // The stored id must be the one the server created for this name, not merely non-empty.
        assertEquals(u.get("user_id").getAsString(), userId());
        // Clearing the stored id makes the next login's non-empty id check mean something; without
        // it, the id left by registration would already satisfy assertOpensTab.
        Share.getInstance(reg).putUser_ID("");
        assertOpensTab(login(name, "secret1"));
        assertEquals(u.get("user_id").getAsString(), userId());
    }

    @Test
    public void registerErrors() {
        String name = "u" + unique(6), tel = "139" + unique(8);
        Activity reg = openRegister();
        type(reg, R.id.reg_name, name);
        reg.findViewById(R.id.verify_num).performClick();
        // With a name but no phone, the code request is refused in the app with the phone_not_null
        // toast.
        assertEquals(reg.getString(R.string.phone_not_null), ShadowToast.getTextOfLatestToast());
        type(reg, R.id.reg_pwd, "secret1");
        type(reg, R.id.reg_phone, tel);
        reg.findViewById(R.id.verify_num).performClick();
        TestSupport.waitFor(() -> Stubs.smsCode(tel) != null);
        // Waiting for the real code first means the server has a code to compare, so this typed
        // value is checked as a wrong code rather than a missing one.
        type(reg, R.id.verify, "0");
        reg.findViewById(R.id.login_btn).performClick();
        TestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After a wrong code nothing may stick: no stored id, no user record for the name and no
        // next screen.
        assertEquals("", userId());
        assertNull(Stubs.api().userByName(name));
        assertNull(shadowOf(reg).peekNextStartedActivity());
    }

    @Test
    public void login() {
        // freshUser writes the account straight into the server's users, so login is tested
        // without going through registration.
        String name = freshUser("pw1234");
        assertOpensTab(login(name, "pw1234"));
        assertEquals(Stubs.api().userByName(name).get("user_id").getAsString(), userId());
        // The server keeps each request; the latest common_login one must have come over TLS.
        assertTrue("the password is sent over TLS", Stubs.api().last("common_login").tls);
    }

    @Test
    public void loginErrors() {
        String name = freshUser("pw1234");
        // Keeps the latest common_login request seen so far; the later identity check (==, not
        // equals) proves the empty-field attempts never reached the server.
        Object sent = Stubs.api().last("common_login");
        Activity a = login("", "pw1234");
        assertEquals(a.getString(R.string.input_name), ShadowToast.getTextOfLatestToast());
        login(name, "");
        assertEquals(a.getString(R.string.input_pwd), ShadowToast.getTextOfLatestToast());
        // Gives any request the app might still send time to arrive before that check.
        TestSupport.settle(200);
        assertTrue(sent == Stubs.api().last("common_login"));
        Activity wrong = login(name, "nope");
        // A wrong password is answered by the server and shown in the app's popup, not in a toast.
        TestSupport.waitFor(() -> popup() != null);
        TextView msg = popup().getContentView().findViewById(R.id.normal_pop_content);
        assertEquals("密码错误", msg.getText().toString());
        assertNull(shadowOf(wrong).peekNextStartedActivity());
        assertEquals("", userId());
    }

    @Test
    public void resetPassword() {
        String name = freshUser("old123");
        String tel = Stubs.api().userByName(name).get("tel").getAsString();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_name, name);
        login.findViewById(R.id.tv_mima).performClick();
        Activity pwd = TestSupport.next(login);
        assertTrue(pwd instanceof PasswordActivity);
        type(pwd, R.id.et_phone, tel);
        // Finishing before any code was sent or typed must be refused with verify_not_null and
        // must open nothing.
        pwd.findViewById(R.id.tv_finish).performClick();
        assertEquals(pwd.getString(R.string.verify_not_null), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pwd).peekNextStartedActivity());
        pwd.findViewById(R.id.verify_num).performClick();
        TestSupport.waitFor(() -> Stubs.smsCode(tel) != null);
        type(pwd, R.id.et_yanzheng, Stubs.smsCode(tel));
        pwd.findViewById(R.id.tv_finish).performClick();
        Activity fresh = TestSupport.next(pwd);
        assertTrue(fresh instanceof NewPasswordActivity);
        type(fresh, R.id.et_pwd, "new456");
        type(fresh, R.id.et_newpassword, "new456");
        fresh.findViewById(R.id.tv_finish).performClick();
        // Waits for the server's record to hold the new password, which is kept in plain text as
        // freshUser stored the old one.
        TestSupport.waitFor(() -> "new456".equals(Stubs.api().userByName(name).get("password").getAsString()));
        Activity old = login(name, "old123");
        // The old password must now fail: the error popup is showing and no screen is started.
        TestSupport.waitFor(() -> popup() != null
                && popup().isShowing());
        assertNull(shadowOf(old).peekNextStartedActivity());
        // Cleared so the following login's non-empty id check is not met by a leftover id.
        Share.getInstance(old).putUser_ID("");
        assertOpensTab(login(name, "new456"));
        assertEquals(Stubs.api().userByName(name).get("user_id").getAsString(), userId());
    }

    @Test
    public void platformLogin() {
        // Icons and the expected platform values are paired by index.
        int[] icons = {R.id.login_qq, R.id.login_weibo, R.id.login_facebook, R.id.login_twitter};
        String[] types = {"qq", "weibo", "facebook", "twitter"};
        for (int i = 0; i < icons.length; i++) {
            String first = null;
            // Each platform logs in twice; the second round must give the same user id, so a
            // repeated platform login lands on the first account.
            for (int round = 0; round < 2; round++) {
                // A new LoginActivity each round, since assertOpensTab requires the previous one
                // to be finishing.
                Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
                a.findViewById(icons[i]).performClick();
                assertOpensTab(a);
                assertEquals(types[i], Stubs.api().user(userId()).get("platform").getAsString());
                // Only round 0 sets first; round 1 is compared against it.
                if (first == null) first = userId();
                assertEquals(first, userId());
            }
        }
    }

    @Test
    public void wechatLogin() {
        String first = null;
        for (int round = 0; round < 2; round++) {
            Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            login.findViewById(R.id.login_weixin).performClick();
            // The WeChat tap starts another screen, not TabActivity directly; WXEntryActivity is
            // built from that intent and must itself open TabActivity.
            TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
            Activity wx = TestSupport.next(login);
            assertTrue(wx instanceof WXEntryActivity);
            assertOpensTab(wx);
            // The login screen behind it must finish as well.
            assertTrue(login.isFinishing());
            JsonObject u = Stubs.api().user(userId());
            assertEquals("weixin", u.get("platform").getAsString());
            assertTrue(u.get("user_name").getAsString().startsWith("微信用户"));
            if (first == null) first = userId();
            assertEquals(first, userId());
        }
    }

    @Test
    public void readTerms() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The terms link opens About_tiaokuan, whose visible texts must include both the
        // about_service title and the terms body string.
        login.findViewById(R.id.login_tiaokuan2).performClick();
        Activity terms = TestSupport.next(login);
        assertTrue(terms instanceof About_tiaokuan);
        assertTrue(TestSupport.texts(terms.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(
                terms.getString(R.string.about_service), terms.getString(R.string.lbl_activity_tiaokun_1))));
    }

    /**
     * Opens the register screen the way a user does, through the login screen's reg_user link, and
     * returns the RegisterActivity built from that intent.
     */
    private static Activity openRegister() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.reg_user).performClick();
        Activity reg = TestSupport.next(login);
        assertTrue(reg instanceof RegisterActivity);
        return reg;
    }

    /**
     * A new LoginActivity per attempt, so typed text and state from earlier attempts do not carry
     * over; callers check toasts, popups or started screens on the returned activity.
     */
    private static Activity login(String name, String pwd) {
        Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.login_name, name);
        type(a, R.id.login_pwd, pwd);
        a.findViewById(R.id.login_btn).performClick();
        return a;
    }

    /**
     * Success check shared by every login path. It waits for a started activity and then takes it
     * with getNextStartedActivity, which, unlike peek, removes it from the queue.
     */
    private static void assertOpensTab(Activity from) {
        TestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(TabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(from.isFinishing());
        assertTrue(!userId().isEmpty());
    }

    /** A user of the stand-in that no other test knows: name, the given password, a phone of its own. */
    private static String freshUser(String pwd) {
        // The same eight digits give name, phone and id; 100000000 is added to the id, so 00001234
        // parses to 1234 and becomes 100001234, always nine digits.
        String id = unique(8), name = "t" + id;
        JsonObject u = new JsonObject();
        u.addProperty("user_id", String.valueOf(Long.parseLong(id) + 100000000L));
        u.addProperty("user_name", name);
        u.addProperty("password", pwd);
        u.addProperty("tel", "137" + id);
        u.addProperty("sex", "0");
        // Added to the server's live users array, so the account exists at once without an API
        // call.
        Stubs.state().getAsJsonArray("users").add(u);
        return name;
    }

    private static String userId() {
        // Read through the Application, not an activity, so it still works after the activity that
        // stored it has finished.
        return Share.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).getUser_ID();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Keeps the last digits of the nanoTime decimal string; digits must not exceed that string's
     * length, or substring throws.
     */
    private static String unique(int digits) {
        String n = String.valueOf(System.nanoTime());
        return n.substring(n.length() - digits);
    }
}
