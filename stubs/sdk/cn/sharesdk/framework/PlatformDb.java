// Stand-in for ShareSDK (not the vendor's code): the signed-in account of one platform, kept in the
// app's storage (see ShareSDK.store).
package cn.sharesdk.framework;

import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * The platform's user and token. Empty until Platform.showUser signs a user in.
 */
public class PlatformDb {
    private static final String EXPIRES_TIME = "expiresTime";
    private final String platformName;

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    private SharedPreferences store() {
        return ShareSDK.store(platformName);
    }

    public String getPlatformNname() {
        return platformName;
    }

    public String get(String key) {
        return store().getString(key, null);
    }

    void put(String key, String value) {
        store().edit().putString(key, value).apply();
    }

    public String getUserId() {
        return get("userID");
    }

    public String getUserName() {
        return get("nickname");
    }

    public String getUserIcon() {
        return get("icon");
    }

    public String getToken() {
        return get("token");
    }

    /** When the token expires, in milliseconds since 1970; 0 when it does not expire. */
    public long getExpiresTime() {
        return store().getLong(EXPIRES_TIME, 0);
    }

    void setExpiresTime(long expiresTime) {
        store().edit().putLong(EXPIRES_TIME, expiresTime).apply();
    }

    /** A token is held and has not expired. */
    boolean isValid() {
        String token = getToken();
        long expiresTime = getExpiresTime();
        return token != null && token.length() > 0
                && (expiresTime == 0 || expiresTime > System.currentTimeMillis());
    }

    void removeAccount() {
        store().edit().clear().apply();
    }

    HashMap<String, Object> toMap() {
        HashMap<String, Object> map = new HashMap<String, Object>(store().getAll());
        map.remove(EXPIRES_TIME);
        return map;
    }
}
