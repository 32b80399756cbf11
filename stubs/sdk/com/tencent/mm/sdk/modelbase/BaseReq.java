// Stand-in for the WeChat SDK, old package com.tencent.mm.sdk (no registry serves it): a request to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
