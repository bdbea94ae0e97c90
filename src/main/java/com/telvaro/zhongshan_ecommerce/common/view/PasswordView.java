package com.telvaro.zhongshan_ecommerce.common.view;

import com.telvaro.zhongshan_ecommerce.common.menu.PasswordType;

/**
 * 类：PasswordView
 */

interface PasswordView {

    /**
     * Reset password
     */
    void clearPassword();

    /**
     * 获取输入密码
     * Get password
     */
    String getPassWord();

    /**
     * 接口回调接口观察密码输入状态
     * Interface callback watch password input status
     */
    void setOnPasswordChangedListener(PaymentGridPasswordView.OnPasswordChangedListener onPasswordChangedListener);

    /**
     * 设置密码属性
     * Set password property
     * @param passwordType
     */
    void setPasswordType(PasswordType passwordType);

    /**
     * 设置密码显示/隐藏
     * Set password visible or gone
     * @param visible
     */
    void setPasswordVisibility(boolean visible);

    /**
     * 在显示和隐藏密码之间切换
     * Toggle between show and hidden password
     */
    void togglePasswordVisibility();

    /**
     * 设置密码
     * Set password
     */
    public void setPassword(String password);

}
