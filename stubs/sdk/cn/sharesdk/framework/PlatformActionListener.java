// Stand-in for ShareSDK (not the vendor's code): the answer to a platform action.
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Answers one action (Platform.ACTION_*) of a platform; called on the main thread.
 */
public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
