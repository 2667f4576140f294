package com.veldanix.youth.ui.login;

/**
 * 登录页面之间的跳转，由 LoginActivity 实现
 */
public interface OnNavigationListener {

    /**
     * 登录 -> 忘记密码, with the phone typed so far
     */
    void navigationToFindPassword(String phone);

    /**
     * 验证码通过 -> 重置密码
     */
    void navigationToRestPassword(String phone, String code);

    /**
     * 重置成功 -> 回到登录, which logs in with the new password
     */
    void resetPasswordSucceed(String phone, String password);
}
