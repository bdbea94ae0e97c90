// Stand-in for ShareSDK (not the vendor's code): the registry of the sharing/sign-in platforms the
// app uses (QQ and Wechat). See Platform for where their accounts come from.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Platforms by name; there are none before initSDK.
 */
public class ShareSDK {
    private static final Map<String, Platform> platforms = new LinkedHashMap<>();

    public static synchronized void initSDK(Context context) {
        if (platforms.isEmpty()) {
            add(new QQ());
            add(new Wechat());
        }
    }

    private static void add(Platform platform) {
        platforms.put(platform.getName(), platform);
    }

    /** The platform of that name, or null for an unknown name or before initSDK. */
    public static synchronized Platform getPlatform(String name) {
        return platforms.get(name);
    }

    public static synchronized Platform[] getPlatformList() {
        return platforms.values().toArray(new Platform[platforms.size()]);
    }
}
