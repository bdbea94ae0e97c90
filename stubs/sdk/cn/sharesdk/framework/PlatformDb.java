// Stand-in for ShareSDK (not the vendor's code): the signed-in account of one platform, kept in
// memory.
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * The platform's user and token. Empty until Platform.showUser signs a user in.
 */
public class PlatformDb {
    private final String platformName;
    private final HashMap<String, String> values = new HashMap<>();
    private long expiresTime;

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    public String getPlatformNname() {
        return platformName;
    }

    public String get(String key) {
        return values.get(key);
    }

    void put(String key, String value) {
        values.put(key, value);
    }

    public String getUserId() {
        return values.get("userID");
    }

    public String getUserName() {
        return values.get("nickname");
    }

    public String getUserIcon() {
        return values.get("icon");
    }

    public String getToken() {
        return values.get("token");
    }

    /** When the token expires, in milliseconds since 1970; 0 when it does not expire. */
    public long getExpiresTime() {
        return expiresTime;
    }

    void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    /** A token is held and has not expired. */
    boolean isValid() {
        String token = getToken();
        return token != null && token.length() > 0
                && (expiresTime == 0 || expiresTime > System.currentTimeMillis());
    }

    void removeAccount() {
        values.clear();
        expiresTime = 0;
    }

    HashMap<String, Object> toMap() {
        return new HashMap<String, Object>(values);
    }
}
