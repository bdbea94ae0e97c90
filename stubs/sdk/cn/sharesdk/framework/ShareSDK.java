// Stand-in for ShareSDK (not the vendor's code): the registry of the sharing/sign-in platforms the
// app uses (QQ and Wechat). See Platform for where their accounts come from.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Platforms by name; there are none before initSDK.
 */
public class ShareSDK {
    private static final Map<String, Platform> platforms = new LinkedHashMap<>();
    private static Context context;

    public static synchronized void initSDK(Context context) {
        ShareSDK.context = context.getApplicationContext();
        if (platforms.isEmpty()) {
            add(new QQ());
            add(new Wechat());
        }
    }

    private static void add(Platform platform) {
        platforms.put(platform.getName(), platform);
    }

    /**
     * Where a platform's signed-in account is kept: the app's own storage, so it lasts as long as
     * the app's data, as the SDK keeps it per install.
     */
    static synchronized SharedPreferences store(String platformName) {
        return context.getSharedPreferences("sharesdk_" + platformName, Context.MODE_PRIVATE);
    }

    /** The platform of that name, or null for an unknown name or before initSDK. */
    public static synchronized Platform getPlatform(String name) {
        return platforms.get(name);
    }

    public static synchronized Platform[] getPlatformList() {
        return platforms.values().toArray(new Platform[platforms.size()]);
    }
}
