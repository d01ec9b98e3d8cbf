/*
 * Hashes a login password with Md5Util.md5, returning null for a null password.
 */
package com.pelnetro.jihai.utils;

/**
 * 登录密码加密：发送密码的 MD5
 */
public class EncryptUtils {

    public static String encrypt(String password) {
        return password == null ? null : Md5Util.md5(password);
    }
}
