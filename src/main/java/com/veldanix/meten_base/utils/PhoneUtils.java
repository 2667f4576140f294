/*
 * String.matches must fit the whole string, so 13812345678 passes while 12812345678 fails, and so
 * does a number with spaces.
 */
package com.veldanix.meten_base.utils;

import android.text.TextUtils;

public class PhoneUtils {
    /**
     * 是否为手机号码: 1开头的11位数字, 第二位3-9
     */
    public static boolean isPhone(String phone) {
        return !TextUtils.isEmpty(phone) && phone.matches("1[3-9]\\d{9}");
    }
}
