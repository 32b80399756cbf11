// Stand-in for ShareSDK's one-key share (cn.sharesdk.onekeyshare), which no registry serves: lets the app
// adjust the parameters for the platform chosen, before the share.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
