// Stand-in for the WeChat SDK's response base (com.tencent.mm.sdk.modelbase.BaseResp).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    /** 0 for success, -1 for a failure, -2 when the user cancelled. */
    public int errCode;

    /** The response kind; 5 answers a payment. */
    public abstract int getType();
}
