// Stand-in for the WeChat SDK, old package com.tencent.mm.sdk (no registry serves it): the answer to a
// message shared to WeChat.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendMessageToWX {
    private SendMessageToWX() {
    }

    public static class Resp extends BaseResp {
    }
}
