// Stand-in for ShareSDK's WeChat handler activity (cn.sharesdk.wechat.utils), which no registry serves:
// the base of the app's WXEntryActivity. Its two hooks are for messages WeChat itself sends the app;
// no such message comes on this machine, so nothing calls them here.
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
