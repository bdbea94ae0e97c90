// Stand-in for ShareSDK (not the vendor's code). The third-party sign-in and share services are
// not rebuilt. The account that signs in on a platform comes from system properties, by the
// platform's name (QQ, Wechat):
//   sharesdk.<name>.userId     the user's id on the platform (required: without it showUser and
//                              share answer onError)
//   sharesdk.<name>.userName   nickname         sharesdk.<name>.userIcon   avatar URL
//   sharesdk.<name>.token      access token     sharesdk.<name>.unionid    WeChat union id
//   sharesdk.<name>.expiresIn  token lifetime in seconds (0 or unset: does not expire)
// Answers go to the PlatformActionListener on the main thread. The signed-in account is kept in
// the app's storage (ShareSDK.store), as the SDK keeps it per install.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * One sharing/sign-in platform and its signed-in account (getDb).
 */
public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PlatformDb db = new PlatformDb(getName());
    private PlatformActionListener listener;

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    /** A user is signed in and the token has not expired. */
    public boolean isAuthValid() {
        return db.isValid();
    }

    /** Signs the user out: the account is forgotten. */
    public void removeAccount(boolean removeCookie) {
        db.removeAccount();
    }

    /**
     * true signs in through a web page instead of the platform's app; both give the same account
     * here.
     */
    public void SSOSetting(boolean disabled) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Gets the info of a user, null for the one signing in: that account is signed in (the db is
     * filled) and answered with onComplete(ACTION_USER_INFOR, the user's values).
     */
    public void showUser(final String account) {
        final PlatformActionListener l = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                String userId = property("userId");
                if (userId == null || (account != null && !account.equals(userId))) {
                    if (l != null) {
                        l.onError(Platform.this, ACTION_USER_INFOR,
                                new Throwable("no " + getName() + " account " + (account == null ? "" : account)));
                    }
                    return;
                }
                db.removeAccount();
                db.put("userID", userId);
                db.put("nickname", property("userName"));
                db.put("icon", property("userIcon"));
                db.put("token", property("token"));
                db.put("unionid", property("unionid"));
                long expiresIn = 0;
                try {
                    expiresIn = Long.parseLong(property("expiresIn"));
                } catch (NumberFormatException e) {
                    // unset: the token does not expire
                }
                db.setExpiresTime(expiresIn > 0 ? System.currentTimeMillis() + expiresIn * 1000 : 0);
                if (l != null) {
                    l.onComplete(Platform.this, ACTION_USER_INFOR, db.toMap());
                }
            }
        });
    }

    /**
     * Shares to the platform as the account of the properties: onComplete(ACTION_SHARE) with the
     * shared values, or onError when the platform has no account.
     */
    public void share(final ShareParams params) {
        final PlatformActionListener l = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                if (property("userId") == null) {
                    l.onError(Platform.this, ACTION_SHARE, new Throwable("no " + getName() + " account"));
                } else {
                    l.onComplete(Platform.this, ACTION_SHARE, params.toMap());
                }
            }
        });
    }

    private String property(String key) {
        return System.getProperty("sharesdk." + getName() + "." + key);
    }

    /**
     * What to share: title, link, text, image and the site it comes from.
     */
    public static class ShareParams {
        private final HashMap<String, Object> params;

        public ShareParams(HashMap<String, Object> params) {
            this.params = new HashMap<>(params);
        }

        HashMap<String, Object> toMap() {
            return new HashMap<>(params);
        }
    }
}
