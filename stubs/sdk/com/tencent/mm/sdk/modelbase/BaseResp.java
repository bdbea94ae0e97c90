// Stand-in for the WeChat SDK (not the vendor's code): WeChat's answer to a request.
package com.tencent.mm.sdk.modelbase;

/**
 * The answer WeChat hands back through the app's entry activity; errCode ErrCode.ERR_OK is success.
 */
public class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;
    public String errStr;
    public String transaction;
}
