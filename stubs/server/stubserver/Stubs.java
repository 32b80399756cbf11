// Starts the stand-ins for the app's servers (the JSON API with its SMS and image parts, the live-room chat relay, WeChat's
// sign-in service) once, and points this JVM at them: http(s).proxyHost/Port, the trust store, and the device location
// that the Baidu location stand-in reads (location.lat / location.lng) when a run has not set one.
package stubserver;

import com.google.gson.JsonObject;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;

public final class Stubs {

    private static Api api;
    private static Weixin weixin;
    private static javax.net.ssl.SSLSocketFactory tls;

    private Stubs() { }

    /**
     * Robolectric loads this class once per sandbox (a test under another graphics mode gets its own), and each copy
     * starts its own stand-ins; so every call points the JVM-wide settings at this copy's stand-ins again.
     */
    public static synchronized void startAll() {
        if (api == null) {
            try {
                ChatRelay chat = new ChatRelay();
                api = new Api(chat);
                chat.hook = api::frame;
                weixin = new Weixin(api.port());
                // The default SSL context may already exist (made before the trust store was set): trust the store here too.
                KeyStore ts = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(weixin.trustStore)) { ts.load(in, Weixin.PASS.toCharArray()); }
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init(ts);
                SSLContext ctx = SSLContext.getInstance("TLS");
                ctx.init(null, tmf.getTrustManagers(), null);
                tls = ctx.getSocketFactory();
            } catch (Exception e) {
                throw new IllegalStateException("stand-in servers did not start", e);
            }
            System.out.println("[stubs] API (http proxy) on 127.0.0.1:" + api.port() + ", WeChat sign-in and the API over TLS (https proxy) on 127.0.0.1:" + weixin.port());
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(api.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(weixin.port()));
        System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]");
        System.setProperty("javax.net.ssl.trustStore", weixin.trustStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", Weixin.PASS);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        // A client that makes its own TLS context with the default trust (OkHttp) reads the store above only through the
        // JDK's own TLS provider; the Conscrypt provider that Robolectric puts first keeps its own roots.
        java.security.Security.removeProvider("Conscrypt");
        if (System.getProperty("location.lat") == null) System.setProperty("location.lat", "35.6812");
        if (System.getProperty("location.lng") == null) System.setProperty("location.lng", "139.7671");
        HttpsURLConnection.setDefaultSSLSocketFactory(tls);
    }

    /** The API stand-in: its state (db), request log, and finders. */
    public static Api api() { startAll(); return api; }

    /** The whole in-memory state of the API stand-in (users, follows, videos, letters, orders, ...). */
    public static JsonObject state() { return api().db; }

    /** The SMS code the stand-in "texted" to that phone, or null. */
    public static String smsCode(String tel) { return api().smsCode(tel); }

    /** The chat relay's address of a room ("127.0.0.1:port"). */
    public static String chatAddress(String videoId) { return api().chat.address(videoId); }

    /** The push service's message for a room (what a notification click hands the app): body.ticker and body.video_info. */
    public static String pushMessage(String videoId) {
        JsonObject v = api().video(api().find("videos", "video_id", videoId), null), body = new JsonObject(), msg = new JsonObject();
        body.addProperty("ticker", v.get("title").getAsString());
        body.add("video_info", v);
        msg.add("body", body);
        return msg.toString();
    }

    /** Runs the stand-ins alone until killed (try them with curl -x 127.0.0.1:PORT http://api.livecast.example/...). */
    public static void main(String[] args) throws InterruptedException {
        startAll();
        Thread.currentThread().join();
    }
}
