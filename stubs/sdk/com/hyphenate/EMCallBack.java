// Stand-in for the Hyphenate chat SDK (not the vendor's code): the answer to a chat request.
package com.hyphenate;

/**
 * Answers one request: onSuccess, or onError with a code and a message.
 */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
