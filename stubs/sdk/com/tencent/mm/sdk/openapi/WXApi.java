// Stand-in for the WeChat SDK, old package com.tencent.mm.sdk (no registry serves it): WeChat itself.
// Sign-in: sendReq(SendAuth.Req) has "WeChat" answer the app, on the main thread, by starting its
// <package>.wxapi.WXEntryActivity with an intent that handleIntent turns into a SendAuth.Resp (errCode 0
// and an auth code made for this request). The code is "<user>.<nonce>": <user> is
// the same for every sign-in from this device (from ANDROID_ID, or an id kept in the app's preferences),
// <nonce> is new each time. Billing: sendReq(PayReq) pays nothing; the app has no WXPayEntryActivity to
// hear back, so nothing comes back. Nothing leaves the machine.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.security.MessageDigest;
import java.util.UUID;

class WXApi implements IWXAPI {
    private static final String EXTRA_CODE = "wxapi_standin_auth_code";

    private final Context context;

    WXApi(Context context) {
        this.context = context;
    }

    @Override
    public boolean registerApp(String appId) {
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (!(req instanceof SendAuth.Req)) {
            return true;
        }
        final Intent intent = new Intent();
        intent.setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
        intent.putExtra(EXTRA_CODE, user() + "." + UUID.randomUUID().toString().replace("-", ""));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                context.startActivity(intent);
            }
        });
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || intent.getStringExtra(EXTRA_CODE) == null) {
            return false;
        }
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = intent.getStringExtra(EXTRA_CODE);
        handler.onResp(resp);
        return true;
    }

    private String user() {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (device == null || device.isEmpty()) {
            SharedPreferences prefs = context.getSharedPreferences("wechat_standin", Context.MODE_PRIVATE);
            device = prefs.getString("device", null);
            if (device == null) {
                device = UUID.randomUUID().toString();
                prefs.edit().putString("device", device).commit();
            }
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(("wechat:" + device).getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.substring(0, 16);
        } catch (Exception e) {
            return device;
        }
    }
}
