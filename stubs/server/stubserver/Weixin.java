// Stands in for WeChat's sign-in service (https://api.weixin.qq.com/sns/oauth2/access_token and /sns/userinfo, called by
// WXEntryActivity): an https proxy on loopback that accepts CONNECT and then speaks TLS itself, under a certificate for
// api.weixin.qq.com made at start with the JDK's keytool; the run trusts it through javax.net.ssl.trustStore.
// A CONNECT to any other host (the app's API and update check, which the app calls over https) gets the same TLS,
// under that certificate's other names, and its requests are passed on to the API stand-in.
// The openid follows from the auth code's user part (before the "."; see WXApi); the user record (nickname, sex, avatar) from the openid.
package stubserver;

import com.google.gson.JsonObject;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class Weixin {

    static final String HOST = "api.weixin.qq.com", PASS = "changeit";
    final ServerSocket server;
    final int apiPort;
    final SSLContext tls;
    /** The trust store holding the certificate (PKCS12, password "changeit"). */
    public final File trustStore;
    final Map<String, String> tokens = new HashMap<>();
    final Set<String> used = new HashSet<>();

    Weixin(int apiPort) throws Exception {
        this.apiPort = apiPort;
        File dir = Files.createTempDirectory("weixin-stub").toFile();
        File keys = new File(dir, "server.p12");
        trustStore = new File(dir, "trust.p12");
        for (File f : new File[]{dir, keys, trustStore}) f.deleteOnExit();
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "weixin",
                "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=" + HOST, "-ext", "SAN=dns:" + HOST + ",dns:api.livecast.example,dns:mysql.updates.example",
                "-storetype", "PKCS12", "-keystore", keys.getPath(), "-storepass", PASS, "-keypass", PASS).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IllegalStateException("keytool failed: " + out);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) { ks.load(in, PASS.toCharArray()); }
        KeyStore ts = KeyStore.getInstance("PKCS12");
        ts.load(null, null);
        ts.setCertificateEntry("weixin", ks.getCertificate("weixin"));
        try (OutputStream o = new FileOutputStream(trustStore)) { ts.store(o, PASS.toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASS.toCharArray());
        tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        ChatRelay.daemon(() -> {
            while (true) {
                try {
                    Socket s = server.accept();
                    ChatRelay.daemon(() -> serve(s));
                } catch (java.io.IOException e) {
                    return;
                }
            }
        });
    }

    public int port() { return server.getLocalPort(); }

    void serve(Socket raw) {
        try (Socket s = raw) {
            String connect = head(s.getInputStream());
            if (connect == null || !connect.startsWith("CONNECT ")) return;
            s.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            s.getOutputStream().flush();
            SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(s, HOST, s.getPort(), true);
            ssl.setUseClientMode(false);
            ssl.startHandshake();
            if (!connect.startsWith("CONNECT " + HOST + ":")) {
                tunnel(ssl);
                return;
            }
            String req;
            while ((req = head(ssl.getInputStream())) != null) {
                String target = req.split(" ")[1];
                Map<String, String> q = new HashMap<>();
                Api.params(target.contains("?") ? target.substring(target.indexOf('?') + 1) : null, q);
                byte[] body = answer(target.replaceFirst("\\?.*", ""), q).toString().getBytes(StandardCharsets.UTF_8);
                // No charset, as WeChat answers: the app decodes ISO-8859-1 and re-decodes the user record as UTF-8.
                ssl.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + body.length
                        + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                ssl.getOutputStream().write(body);
                ssl.getOutputStream().flush();
            }
        } catch (Exception e) {
            System.err.println("[weixin-stub] " + e);
        }
    }

    /** Passes the decrypted requests to the API stand-in and its answers back, until either side closes. */
    void tunnel(SSLSocket ssl) throws java.io.IOException {
        try (Socket api = new Socket(InetAddress.getLoopbackAddress(), apiPort)) {
            ChatRelay.daemon(() -> {
                try (ssl) {
                    api.getInputStream().transferTo(ssl.getOutputStream());
                } catch (java.io.IOException ignored) {
                }
            });
            ssl.getInputStream().transferTo(api.getOutputStream());
        }
    }

    synchronized JsonObject answer(String path, Map<String, String> q) throws Exception {
        if (path.endsWith("/sns/oauth2/access_token")) {
            String code = q.getOrDefault("code", "");
            if (code.isEmpty() || code.equals("null")) return Api.obj("errcode", 40029, "errmsg", "invalid code");
            if (!used.add(code)) return Api.obj("errcode", 40163, "errmsg", "code been used");
            String openid = "o" + md5(code.replaceFirst("\\..*", "")).substring(0, 20), token = "AT" + md5(openid + System.nanoTime());
            tokens.put(token, openid);
            return Api.obj("access_token", token, "expires_in", 7200, "refresh_token", "RT" + token, "openid", openid, "scope", "snsapi_userinfo");
        }
        if (path.endsWith("/sns/userinfo")) {
            String openid = tokens.get(q.getOrDefault("access_token", ""));
            if (openid == null || !openid.equals(q.get("openid"))) return Api.obj("errcode", 40001, "errmsg", "invalid credential");
            return Api.obj("openid", openid, "nickname", "微信用户" + openid.substring(1, 5), "sex", 2 - (openid.charAt(1) % 2),
                    "headimgurl", Api.img("wx_" + openid), "country", "CN");
        }
        return Api.obj("errcode", 40004, "errmsg", "unknown path " + path);
    }

    /** The request or CONNECT head up to the blank line (request line first), or null at the end of the stream. */
    static String head(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            b.write(c);
            String s = b.toString(StandardCharsets.ISO_8859_1);
            if (s.endsWith("\r\n\r\n")) return s;
        }
        return null;
    }

    static String md5(String s) throws Exception {
        StringBuilder h = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) h.append(String.format("%02x", x));
        return h.toString();
    }
}
