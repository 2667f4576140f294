/*
 * Hashes a string to MD5, optionally with a salt appended, and returns the 16-byte digest as 32
 * lowercase hex characters. A null or empty input returns an empty string, as does a missing MD5
 * provider.
 */
package com.veldanix.meten_base.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密
 */

public class EncryptUtils {
    /**
     * md5加密方法
     * @param psw
     * @return
     */
    public static String md5(String psw) {
        // TextUtils.isEmpty covers both null and empty input.
        if (TextUtils.isEmpty(psw)) {
            return "";
        }
        try {
            //获取MD5摘要算法的MessageDigest对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            //获取密文
            byte[] mdbs = mdInst.digest(psw.getBytes());
            //将密文换成16进制
            StringBuilder digestOfPasswordStr = new StringBuilder();
            for (byte mdb : mdbs) {
                // Masking to 0-255 stops negative bytes from sign-extending: byte -1 becomes 255
                // and gives ff rather than ffffffff.
                int temp = mdb & 0xFF;
                String hexadecimalStr = Integer.toHexString(temp);
                // Pads single digits, so 10 gives a and is written as 0a, keeping every byte
                // exactly two characters.
                if (hexadecimalStr.length() == 1) {
                    hexadecimalStr = "0" + hexadecimalStr;//16进制必须是两位
                }
                digestOfPasswordStr.append(hexadecimalStr);//转换成16进制
            }
            return digestOfPasswordStr.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable.
        return "";
    }

    /**
     * 给密码加私盐后进行md5加密
     * @param psw 密码
     * @param privateSalt 私盐
     * @return
     */
    public static String md5(String psw,String privateSalt){
        // Only psw is checked; a null privateSalt is appended as the text null.
        if (TextUtils.isEmpty(psw)) {
            return "";
        }
        // The salt is appended after the password, so md5(p, s) equals md5(p + s) for any
        // non-empty p.
        try {
            //获取MD5摘要算法的MessageDigest对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            //获取密文
            byte[] mdbs = mdInst.digest((psw+privateSalt).getBytes());
            //将密文换成16进制
            StringBuilder digestOfPasswordStr = new StringBuilder();
            for (byte mdb : mdbs) {
                int temp = mdb & 0xFF;
                String hexadecimalStr = Integer.toHexString(temp);
                if (hexadecimalStr.length() == 1) {
                    hexadecimalStr = "0" + hexadecimalStr;//16进制必须是两位
                }
                digestOfPasswordStr.append(hexadecimalStr);//转换成16进制
            }
            return digestOfPasswordStr.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
}
