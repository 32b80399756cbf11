// Stand-in for ShareSDK's Platform (cn.sharesdk.framework), which no registry serves. authorize() and
// showUser() sign in this device's user of the platform (see PlatformDb) and report onComplete with the
// user record; share() reports onComplete with the parameters given, and keeps them (with the platform's
// name) in shares. Reports come on the main thread. Nothing leaves the machine.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    private static final int ACTION_AUTHORIZING = 1;
    private static final int ACTION_USER_INFOR = 8;
    private static final int ACTION_SHARE = 9;

    /** Every share made on this device, oldest first: its parameters and "platform". */
    public static final List<HashMap<String, Object>> shares = new CopyOnWriteArrayList<HashMap<String, Object>>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String name;
    private PlatformDb db;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
        this.db = new PlatformDb(name);
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isValid() {
        return db.getUserId() != null;
    }

    public void removeAccount() {
        db = new PlatformDb(name);
    }

    public void removeAccount(boolean removeCookie) {
        removeAccount();
    }

    /** Kept only: there is no client app to hand the sign-in to. */
    public void SSOSetting(boolean disabled) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        signIn(ACTION_AUTHORIZING);
    }

    public void showUser(String account) {
        signIn(ACTION_USER_INFOR);
    }

    public void share(ShareParams params) {
        HashMap<String, Object> shared = new HashMap<String, Object>(params.values);
        shared.put("platform", name);
        shares.add(shared);
        report(ACTION_SHARE, new HashMap<String, Object>(params.values));
    }

    private void signIn(int action) {
        if (!isValid()) {
            db.signIn(ShareSDK.context());
        }
        report(action, db.toMap());
    }

    private void report(final int action, final HashMap<String, Object> res) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onComplete(Platform.this, action, res);
            }
        });
    }

    public static class ShareParams {
        final HashMap<String, Object> values = new HashMap<String, Object>();

        public void setShareType(int type) {
            values.put("shareType", type);
        }

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setSite(String site) {
            values.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            values.put("siteUrl", siteUrl);
        }
    }
}
