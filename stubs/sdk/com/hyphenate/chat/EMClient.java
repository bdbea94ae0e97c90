// Stand-in for the Hyphenate chat SDK (not the vendor's code). The chat server's sign-in is not
// rebuilt: login takes any non-empty user name and password, logout always succeeds, and both
// answer at once on the calling thread. Conversations are kept in memory (EMChatManager).
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

/**
 * The chat client of the app: who is signed in, and the chat and group managers.
 */
public class EMClient {
    /** Error code: the user name is empty. */
    public static final int ERROR_INVALID_USER_NAME = 101;
    /** Error code: the password is empty. */
    public static final int ERROR_INVALID_PASSWORD = 102;

    private static final EMClient instance = new EMClient();

    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager();
    private String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    public void login(String username, String password, EMCallBack callback) {
        if (username == null || username.length() == 0) {
            callback.onError(ERROR_INVALID_USER_NAME, "user name is empty");
        } else if (password == null || password.length() == 0) {
            callback.onError(ERROR_INVALID_PASSWORD, "password is empty");
        } else {
            currentUser = username;
            callback.onSuccess();
        }
    }

    /** Signs out; unbindToken (stop pushes to this device) has no push service to tell here. */
    public void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        callback.onSuccess();
    }

    /** The signed-in user, or null. */
    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}
