// Stand-in for ShareSDK (cn.sharesdk.framework), which no registry serves: the account signed in on a
// platform. The user of a platform on this device is derived from the platform name and the device
// (ANDROID_ID, or an id made once and kept in the app's preferences): the id is the first 16 hex digits
// of SHA-256("<platform>:<device>"), the name "<platform>_<first 6 of the id>", the icon
// "http://avatar.sharesdk.example/<platform>/<id>.png", and the gender "m" or "f" from the id's last bit.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.UUID;

public class PlatformDb {
    private final String platformName;
    private String userId;
    private String userName;
    private String userIcon;
    private String userGender;

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    /** Signs in this device's user of the platform. */
    void signIn(Context context) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (device == null || device.isEmpty()) {
            SharedPreferences prefs = context.getSharedPreferences("sharesdk_standin", Context.MODE_PRIVATE);
            device = prefs.getString("device", null);
            if (device == null) {
                device = UUID.randomUUID().toString();
                prefs.edit().putString("device", device).commit();
            }
        }
        StringBuilder hex = new StringBuilder();
        try {
            for (byte b : MessageDigest.getInstance("SHA-256").digest((platformName + ":" + device).getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        userId = hex.substring(0, 16);
        userName = platformName + "_" + userId.substring(0, 6);
        userIcon = "http://avatar.sharesdk.example/" + platformName + "/" + userId + ".png";
        userGender = (Character.digit(userId.charAt(15), 16) & 1) == 0 ? "m" : "f";
    }

    HashMap<String, Object> toMap() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("id", userId);
        map.put("nickname", userName);
        map.put("icon", userIcon);
        map.put("gender", userGender);
        return map;
    }

    public String getPlatformNname() {
        return platformName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserGender() {
        return userGender;
    }
}
