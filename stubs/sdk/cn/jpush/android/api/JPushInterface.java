// Stand-in for the JPush SDK (not the vendor's code). There is no push service here: the alias
// is only remembered and answered, and no push arrives. A test can send the
// ACTION_NOTIFICATION_* broadcasts itself.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

/**
 * Push entry points the app calls: page statistics, the device alias and the broadcast actions.
 */
public class JPushInterface {
    /** A notification has been shown. */
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    /** The user tapped a notification. */
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    private static String alias;

    /** Page statistics go to the push service; there is none here, so nothing is counted. */
    public static void onResume(Context context) {
    }

    /** See onResume. */
    public static void onPause(Context context) {
    }

    /**
     * Remembers the alias (null keeps the old one), then answers the callback with 0 on the main
     * thread. Tags are not used by the app (it always passes null).
     */
    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        if (alias != null) {
            JPushInterface.alias = alias;
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, alias, tags);
                }
            });
        }
    }

    /** The alias this device is known by ("" or null when none). */
    public static String getAlias() {
        return alias;
    }
}
