// Stand-in for ShareSDK (cn.sharesdk.framework), which no registry serves: a sign-in and share service
// that runs on this device only. Nothing leaves the machine.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static Context context;
    private static final Map<String, Platform> platforms = new HashMap<String, Platform>();

    public static void initSDK(Context c) {
        context = c.getApplicationContext();
    }

    /** Kept only: the signed-in accounts stay until removeAccount. */
    public static void stopSDK(Context c) {
    }

    public static Platform getPlatform(Context c, String name) {
        initSDK(c);
        return getPlatform(name);
    }

    public static synchronized Platform getPlatform(String name) {
        Platform p = platforms.get(name);
        if (p == null) {
            p = new Platform(name);
            platforms.put(name, p);
        }
        return p;
    }

    static Context context() {
        return context;
    }
}
