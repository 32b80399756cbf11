/*
 * Drives the app's web screen under Robolectric against the stub server. page() sets the static
 * zb_version and builds WebActivity or WebActivity2 from it. navigate() hands a URL straight to
 * the installed WebViewClient and returns the activity that reaction starts, so the tests see what
 * the app does without a real page. The tests cover cookies and user agent, the custom-scheme
 * URLs, the pay dialog and the file chooser. setUp signs in a fresh stub user through Share and
 * waits for a location, because the cookies carry it; tearDown restores zb_version, which page()
 * overwrites.
 */
package com.pz.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pz.TestSupport;
import com.pz.application.ZhiBoApplication;
import com.pz.sub.BeforeCameraActivity;
import com.pz.sub.FanYiActivity;
import com.pz.sub.LuBoActivity;
import com.pz.sub.Player2;
import com.pz.sub.WebActivity;
import com.pz.sub.WebActivity2;
import com.pz.sub.ZhuYeActivity;
import com.pz.util.ReWebChomeClient;
import com.pz.util.Share;
import com.torletra.zxqc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;

import stubserver.Api;
import stubserver.Stubs;

/** The web pages (WebActivity, and WebActivity2 on old systems), their olook bridge, payment and file upload. */
@RunWith(RobolectricTestRunner.class)
public class WebTest {

    /**
     * Every screen page() builds opens this URL, but the cookie assertions read them under the
     * app's own hosts, not this one.
     */
    private static final String PAGE = "http://api.tourapp.example/ordernew/order_list_unpaybuy";
    private Application app;
    /**
     * The user_id the stub server gave the row added in setUp; it is expected back in cookies and
     * in payment requests.
     */
    private String me;
    /**
     * zb_version as it was before the test, put back in tearDown.
     */
    private String version;

    @Before
    public void setUp() {
        TestSupport.startStubs();
        app = RuntimeEnvironment.getApplication();
        // The openid given here matches the one stored in Share below and hashed in the cookie
        // test.
        me = TestSupport.addRow("users", "user_id", "password", "123456", "sex", "0", "openid", "web-openid").get("user_id").getAsString();
        Stubs.api().user(me).addProperty("user_name", "web" + me);
        // Stores the same id and openid in the app's Share preferences, where the pages' cookie
        // values are expected to come from.
        Share.getInstance(app).putUser_ID(me);
        Share.getInstance(app).putOpen_ID("web-openid");
        // The location cookie is built from getlat() and getlng(), so no page is built before the
        // application has a location.
        TestSupport.waitFor(() -> ZhiBoApplication.location != null);
        version = ZhiBoApplication.zb_version;
    }

    @After
    public void tearDown() {
        // page() writes a static field; restoring it keeps one test's version from reaching later
        // tests in the same process.
        ZhiBoApplication.zb_version = version;
    }

    /** The web screen the app opens for this system's version (above 4: WebActivity), as the callers build it. */
    private Activity page(String zbVersion, String videoId) {
        ZhiBoApplication.zb_version = zbVersion;
        // "15" parses to 15, which is above 4, so it gets WebActivity; "4" gets WebActivity2. A
        // non-numeric version would throw NumberFormatException.
        Class<? extends Activity> c = Integer.parseInt(zbVersion) > 4 ? WebActivity.class : WebActivity2.class;
        Intent intent = new Intent(app, c).putExtra("path", PAGE).putExtra("title", "我的订单");
        // Without video_id the older screen's cookie reads video_id=no, as the cookie test checks.
        if (videoId != null) intent.putExtra("video_id", videoId);
        // setup() runs the lifecycle through resume, so the WebView already has its clients and
        // has loaded its first URL when the test reads them.
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    private static WebView web(Activity a) {
        return (WebView) a.findViewById(R.id.webview);
    }

    /** Does what a page does to talk to the app: navigates to the URL, which the app's WebViewClient catches. */
    private static Intent navigate(Activity a, String url) {
        // Drains intents started earlier, for example during setup, so the intent returned below
        // comes only from this URL.
        while (shadowOf(a).getNextStartedActivity() != null) { }
        // The client must claim the URL by returning true rather than let the WebView load it;
        // every bridge and tel: check relies on this.
        assertTrue(shadowOf(web(a)).getWebViewClient().shouldOverrideUrlLoading(web(a), url));
        TestSupport.settle(0);
        // Null when the URL showed a popup or dialog, or loaded a page, instead of starting an
        // activity.
        return shadowOf(a).getNextStartedActivity();
    }

    private static String md5(String s) throws Exception {
        // Signum 1 keeps a first byte of 0x80 or more from reading as negative, and %032x puts
        // back the leading zeros BigInteger drops.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }

    @Test
    public void pageLoadsWithTheAppsCookies() throws Exception {
        // The expected openid cookie is the upper-cased MD5 hex of "ET" followed by the openid
        // from setUp.
        String hash = "openid=" + md5("ETweb-openid").toUpperCase();
        String here = "location=" + ZhiBoApplication.getlat() + "," + ZhiBoApplication.getlng();
        Activity web = page("15", "101");
        assertEquals(PAGE, shadowOf(web(web)).getLastLoadedUrl());
        // The newer screen's cookies are read under this host; "menu=" is only expected here.
        String cookies = CookieManager.getInstance().getCookie("api.app.example");
        // The whole cookie string is the failure message, so a miss prints everything that was
        // set.
        for (String c : new String[]{"user_id=" + me, hash, here, "video_id=101", "menu="}) assertTrue(cookies, cookies.contains(c));
        assertEquals("app.example_android", web(web).getSettings().getUserAgentString());

        // Version "4" with no video_id gives WebActivity2, with a different cookie host, user
        // agent and video_id=no.
        Activity old = page("4", null);
        assertEquals(PAGE, shadowOf(web(old)).getLastLoadedUrl());
        cookies = CookieManager.getInstance().getCookie("api.sample-host.example");
        for (String c : new String[]{"user_id=" + me, hash, here, "video_id=no"}) assertTrue(cookies, cookies.contains(c));
        assertEquals("sample-host.example_android", web(old).getSettings().getUserAgentString());
    }

    @Test
    public void bridgeUrlsOpenScreensPopupsSharesAndClose() {
        // Each video link carries JSON like this after "<"; the checks below read only video_id
        // and socket_info from the started intents.
        String replay = "{\"path\":\"http://media.livecast.example/replay/alice_105.mp4\",\"views\":\"18\",\"praise\":\"9\",\"user_image\":\"\","
                + "\"user_id\":\"1\",\"video_id\":\"105\",\"title\":\"浅草寺早晨\",\"share_replay_path\":\"\",\"video_dec\":\"雷门\",\"start_time\":\"0\"}";
        String live = "{\"path\":\"rtmp://live.livecast.example/live/alice_101\",\"user_name\":\"alice\",\"user_id\":\"1\",\"user_image\":\"\","
                + "\"video_id\":\"101\",\"title\":\"东京塔夜景\",\"location\":\"35.6586,139.7454\",\"image\":\"\",\"socket_info\":\""
                + Stubs.chatAddress("101") + "\",\"address\":\"东京\",\"start_time\":\"0\"}";
        // Every bridge URL runs on both screens, and name goes into the assertion messages to show
        // which screen failed.
        for (String version : new String[]{"15", "4"}) {
            Activity a = page(version, null);
            String name = a.getClass().getSimpleName();
            // The text after "<" is the user id, passed to ZhuYeActivity as the user_id extra.
            Intent i = navigate(a, "olook://touser<3");
            assertEquals(name, ZhuYeActivity.class.getName(), i.getComponent().getClassName());
            assertEquals("3", i.getStringExtra("user_id"));
            // The pages tell the two apart by the user agent: the newer one reads "seeuser" and "yonghu&x!id", the older "yonghu&x<id".
            if (a instanceof WebActivity) {
                assertEquals("2", navigate(a, "olook://seeuser!2").getStringExtra("user_id"));
                assertEquals("1", navigate(a, "olook>yonghu&x!1").getStringExtra("user_id"));
            } else {
                assertEquals("1", navigate(a, "olook>yonghu&x<1").getStringExtra("user_id"));
            }
            // videoinfo_lb opens LuBoActivity with the video_id taken from the JSON.
            i = navigate(a, "olook://videoinfo_lb<" + replay);
            assertEquals(LuBoActivity.class.getName(), i.getComponent().getClassName());
            assertEquals("105", i.getStringExtra("video_id"));
            // guankan_zb opens Player2 and passes the room's socket_info through unchanged.
            i = navigate(a, "olook>guankan_zb&x<" + live);
            assertEquals(Player2.class.getName(), i.getComponent().getClassName());
            assertEquals(Stubs.chatAddress("101"), i.getStringExtra("socket_info"));
            i = navigate(a, "olook>zb&x<{\"country\":\"日本\",\"city\":\"东京\",\"act_id\":\"1\",\"act_shop_id\":\"2\"}");
            assertEquals(BeforeCameraActivity.class.getName(), i.getComponent().getClassName());
            assertEquals("东京", i.getStringExtra("city"));
            assertEquals(FanYiActivity.class.getName(), navigate(a, "olook>fanyi&x").getComponent().getClassName());
            // A tel: URL becomes an ACTION_DIAL intent carrying the same URI.
            i = navigate(a, "tel:13800000001");
            assertEquals(Intent.ACTION_DIAL, i.getAction());
            assertEquals("tel:13800000001", i.getDataString());

            // The WeChat id popup copies the id.
            assertNull(navigate(a, "olook://tolink.toapp>?wx=trip_wx"));
            PopupWindow pop = shadowOf(app).getLatestPopupWindow();
            assertEquals("详情请咨询微信:trip_wx", ((TextView) pop.getContentView().findViewById(R.id.normal_pop_content)).getText().toString());
            // The popup's right button puts the id on the clipboard.
            pop.getContentView().findViewById(R.id.normal_pop_right).performClick();
            assertEquals("trip_wx", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

            // shareinfo opens a list dialog, and clicking item 0 shares and leads to the toast
            // awaited below.
            navigate(a, "olook://shareinfo<{\"share_url\":\"" + Api.HOST + "page/shop/1\",\"title\":\"樱花摄影\",\"image\":\"\"}");
            // Clears old toasts so one from an earlier pass cannot satisfy the wait.
            ShadowToast.reset();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            TestSupport.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));

            navigate(a, "olooknewweb://api.app.example/page/next");
            assertEquals("http://api.app.example/page/next", shadowOf(web(a)).getLastLoadedUrl());
            // fanhui finishes the screen.
            navigate(a, "olook>fanhui");
            assertTrue(name, a.isFinishing());
        }
    }

    @Test
    public void payDialogWeChatAsksServerAndAlipayReportsUnpaid() {
        // Each pass adds its own unpaid order, so a request left over from the first pass cannot
        // pass the second pass's checks.
        for (String version : new String[]{"15", "4"}) {
            String order = TestSupport.addRow("orders", "order_id", "user_id", me, "goods_id", "1", "goods_name", "东京塔模型", "amount", "88",
                    "status", "0").get("order_id").getAsString();
            Activity a = page(version, null);
            String fukuan = "olook>fukuan&x<{\"order_id\":\"" + order + "\",\"amount\":\"88\",\"productName\":\"东京塔模型\"}";
            navigate(a, fukuan);
            // The fukuan URL opens the pay dialog, which is the latest dialog shown.
            Dialog pay = ShadowDialog.getLatestDialog();
            pay.findViewById(R.id.pay_weixin).performClick();
            // The server makes the WeChat order; the WeChat stand-in pays nothing, so no result comes back.
            TestSupport.waitFor(() -> Stubs.api().last("get_wxpay") != null && order.equals(Stubs.api().last("get_wxpay").get("order_id")));
            assertEquals(me, Stubs.api().last("get_wxpay").get("user_id"));
            // After a short wait the order still has status "0": asking the server for a payment
            // order does not mark it paid.
            TestSupport.settle(200);
            assertEquals("0", Stubs.api().find("orders", "order_id", order).get("status").getAsString());

            ShadowToast.reset();
            pay.findViewById(R.id.pay_zhifubao).performClick();
            // The pay_zhifubao button ends with the pay_shibai string shown as a toast.
            TestSupport.waitFor(() -> app.getString(R.string.pay_shibai).equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void fileChooserHandsThePickedPictureToThePage() throws Exception {
        // WebActivity: the system chooser; the gallery answers with the picture's content address.
        Activity a = page("15", null);
        // A one-slot array lets the lambda hand its value back to the test.
        Uri[][] got = new Uri[1][];
        ValueCallback<Uri[]> many = value -> got[0] = value;
        // Returning true claims the request; the callback fires only once the chooser's result
        // arrives.
        assertTrue(shadowOf(web(a)).getWebChromeClient().onShowFileChooser(web(a), many, null));
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // A RESULT_OK carrying one content URI reaches the page as a one-element array.
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picture));
        assertArrayEquals(new Uri[]{picture}, got[0]);

        // WebActivity2: the app's own "from album / take photo" choice, then the gallery's file.
        Activity b = page("4", null);
        // A real file in the cache directory with any bytes, so the file: URI points at something
        // that exists.
        File file = new File(app.getCacheDir(), "upload.jpg");
        java.nio.file.Files.write(file.toPath(), Api.class.getName().getBytes());
        Uri[] one = new Uri[1];
        ((ReWebChomeClient) shadowOf(web(b)).getWebChromeClient()).openFileChooser(value -> one[0] = value, "image/*");
        // Item 0 of the app's own choice dialog leads to the gallery via ACTION_PICK.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(b).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(b).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The picked file's URI comes back unchanged.
        assertEquals(Uri.fromFile(file), one[0]);
    }
}
