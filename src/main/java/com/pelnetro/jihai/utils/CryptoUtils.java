/*
 * Encrypts text with AES-CBC under a key hashed from a key string, and packs the IV and ciphertext
 * into one Base64 string. decrypt reverses that layout, so both sides must use the same key
 * string.
 */
package com.pelnetro.jihai.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密（CBC 模式），密钥取 key 的 SHA-256 前 16 字节，每次加密取随机 16 字节 IV 放在密文之前，
 * 合起来为 Base64 文本
 */
public class CryptoUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String encrypt(String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec(key), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(text.getBytes(UTF_8));
        byte[] data = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, data, 0, iv.length);
        System.arraycopy(encrypted, 0, data, iv.length, encrypted.length);
        // The layout is 16 IV bytes followed by the ciphertext; for example, "abc" pads to 16
        // bytes, giving 32 bytes in total.
        return Base64.encode(data);
    }

    public static String decrypt(String text, String key) throws Exception {
        byte[] data = Base64.decode(text);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The first 16 decoded bytes are taken as the IV, and the remaining bytes are decrypted.
        cipher.init(Cipher.DECRYPT_MODE, keySpec(key), new IvParameterSpec(data, 0, 16));
        return new String(cipher.doFinal(data, 16, data.length - 16), UTF_8);
    }

    private static SecretKeySpec keySpec(String key) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(UTF_8));
        // Taking 16 of the 32 digest bytes gives an AES-128 key.
        return new SecretKeySpec(digest, 0, 16, "AES");
    }
}
