package com.telvaro.zhongshan_ecommerce.common.interfaces;

import com.telvaro.zhongshan_ecommerce.common.menu.PasswordType;
import com.telvaro.zhongshan_ecommerce.common.view.PaymentGridPasswordView;

/**
 * Package-private, so only types in this package can use it. The listener type belongs to
 * PaymentGridPasswordView, so any implementation depends on that class.
 */
interface PasswordView {

    /**
     * get the text of PassWord View
     *
     * @return the current password
     */
    public String getPassWord();

    /**
     * set the password 
     * @param password
     */
    public void setPassword(String password);
    
    /**
     * set the password visibility
     * @param visibility
     */
    public void setPasswordVisibility(boolean visibility);
    
    /**
     * toggle the password visibility
     */
    public void togglePasswordVisibility();

    /**
     * Clear the passWord
     */
    public void clearPassword();

    /**
     * set the password type
     * @param passwordType
     */
    public void setPasswordType(PasswordType passwordType);
    
    /**
     * set OnPasswordChangedListener
     * @param onPasswordChangedListener
     */
    public void setOnPasswordChangedListener(PaymentGridPasswordView.OnPasswordChangedListener onPasswordChangedListener);
    
}
