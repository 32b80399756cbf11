// Stand-in for the Umeng push SDK's UmengRegistrar (com.umeng.message), which no registry serves:
// the push registration id of this device. It is derived from the device's ANDROID_ID (or, where that
// is missing, from an id made once and kept in the app's preferences), so it is stable per device.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.security.MessageDigest;
import java.util.UUID;

public class UmengRegistrar {
    public static String getRegistrationId(Context context) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (device == null || device.isEmpty()) {
            SharedPreferences prefs = context.getSharedPreferences("umeng_push_standin", Context.MODE_PRIVATE);
            device = prefs.getString("device", null);
            if (device == null) {
                device = UUID.randomUUID().toString();
                prefs.edit().putString("device", device).commit();
            }
        }
        try {
            StringBuilder id = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(("push:" + device).getBytes("UTF-8"))) {
                id.append(String.format("%02x", b));
            }
            return id.substring(0, 44);
        } catch (Exception e) {
            return device;
        }
    }
}
