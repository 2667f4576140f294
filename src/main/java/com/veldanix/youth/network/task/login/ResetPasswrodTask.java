/*
 * Declares two password calls that both report a Boolean: modify takes only the new password,
 * while reset also needs the account and a code.
 */
package com.veldanix.youth.network.task.login;

import com.veldanix.meten_base.net.BaseTask;
import com.veldanix.meten_base.net.OnResultListener;

/**
 * 重置/修改 密码
 */
public interface ResetPasswrodTask extends BaseTask {

    void modify(String newPassword, OnResultListener<Boolean> listener);

    void reset(String account, String vCode, String newPassword, OnResultListener<Boolean> listener);
}
