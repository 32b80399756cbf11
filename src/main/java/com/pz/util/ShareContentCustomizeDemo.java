package com.pz.util;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

/**
 * Per-platform adjustment of a one-key share: WeChat friends and moments share the link as a web
 * page (title, text, image and url).
 */
public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {

	@Override
	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
		String name = platform.getName();
		if ("Wechat".equals(name) || "WechatMoments".equals(name)) {
			paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
		}
	}
}
