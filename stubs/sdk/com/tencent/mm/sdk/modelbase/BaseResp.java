// Stand-in for the WeChat SDK, old package com.tencent.mm.sdk (no registry serves it): WeChat's answer.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
    }

    /** 0: done; non-zero: failed or cancelled. */
    public int errCode;

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{errCode=" + errCode + "}";
    }
}
