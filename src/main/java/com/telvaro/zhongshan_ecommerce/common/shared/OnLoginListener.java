/*
 * Callbacks to register from a UserInfo or to log in with an account and info map.
 */
package com.telvaro.zhongshan_ecommerce.common.shared;

import java.util.HashMap;

public interface OnLoginListener{

    boolean onRegister(final UserInfo userInfo);

    boolean onLogin(final String account,
                    final HashMap<String, Object> loginInfo);

}
