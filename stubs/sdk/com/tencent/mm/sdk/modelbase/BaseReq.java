// Stand-in for the WeChat SDK (not the vendor's code): a request the app sends to WeChat.
package com.tencent.mm.sdk.modelbase;

/**
 * Base of the requests IWXAPI.sendReq takes.
 */
public abstract class BaseReq {
    /** Set by the app to match the answer to its request. */
    public String transaction;
}
