/*
 * Standard Base64 with the '+' and '/' alphabet. encode packs each 3 bytes into 4 characters, pads
 * the tail with '=' and inserts a space after every 60 characters. decode skips whitespace between
 * 4-character groups, so it accepts encode's output, and stops at the first padded group.
 */
package com.pelnetro.jihai.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Base64编码
 *
 */
public class Base64 {
    private static final char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    public static String encode(byte[] data) {
        int end = data.length;
        // Last index where a full 3-byte group can start; e.g. for 5 bytes it is 2, so the loop
        // encodes one group and 2 bytes remain for the tail. Empty input skips the loop and both
        // tail branches and returns "".
        int last = end - 3;
        int left = 0;
        int groupCount = 0;
        int buffer = 0;
        StringBuffer base64 = new StringBuffer(data.length * 3 / 2);	// 大概要用的空间

        // 每3个字节按照24个bit分成4组，每组6个bit，也就是范围在0-63，依次查Base64字符表
        while (left <= last) {
            buffer = (data[left] & 0xFF) << 16 | (data[left + 1] & 0xFF) << 8 | (data[left + 2] & 0xFF);
            base64.append(alphabet[(buffer >> (3 * 6)) & 0x3f]);// 第一组6个bit
            base64.append(alphabet[(buffer >> (2 * 6)) & 0x3f]);// 第二组6个bit
            base64.append(alphabet[(buffer >> (1 * 6)) & 0x3f]);// 第三组6个bit
            base64.append(alphabet[buffer & 0x3f]);				// 第四组6个bit
            left += 3;
            // 每15组（60个字符）后加一个空格
            if (groupCount++ >= 14) {
                // An input whose length is a multiple of 45 bytes therefore ends with a trailing
                // space.
                base64.append(" ");
                groupCount = 0;
            }
        }

        // Two bytes left give 16 bits, filling three 6-bit groups (the last padded with zero
        // bits), and one '=' completes the 4 characters; one byte left gives two characters plus
        // "==".
        if (left == end - 2) {
            buffer = (data[left] & 0xFF) << 16 | (data[left + 1] & 0xFF) << 8;
            base64.append(alphabet[(buffer >> (3 * 6)) & 0x3f]);// 第一组6个bit
            base64.append(alphabet[(buffer >> (2 * 6)) & 0x3f]);// 第二组6个bit
            base64.append(alphabet[(buffer >> (1 * 6)) & 0x3f]);// 第三组6个bit
            base64.append("=");
        } else if (left == end - 1) {
            buffer = (data[left] & 0xFF) << 16;
            base64.append(alphabet[(buffer >> (3 * 6)) & 0x3f]);// 第一组6个bit
            base64.append(alphabet[(buffer >> (2 * 6)) & 0x3f]);// 第二组6个bit
            base64.append("==");	// 其中两个字符都用=补足
        }

        return base64.toString();
    }

    /**
     * Inverse of the alphabet lookup; '=' maps to 0 so padding adds only zero bits, and any other
     * character throws RuntimeException.
     */
    private static int decodeChar(char c) {
        if (c >= 'A' && c <= 'Z')
            return c - 'A';
        if (c >= 'a' && c <= 'z')
            return c - 'a' + 26;
        if (c >= '0' && c <= '9')
            return c - '0' + 26 + 26;
        switch (c) {
            case '+':
                return 62;
            case '/':
                return 63;
            case '=':
                return 0;
            default:
                throw new RuntimeException("unexpected code: " + c);
        }
    }

    public static byte[] decode(String s) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            decodeTo(s, bos);
        } catch (IOException e) {
            // ByteArrayOutputStream does not perform real I/O, so the checked exception is
            // rethrown unchecked.
            throw new RuntimeException();
        }
        byte[] decodedBytes = bos.toByteArray();
        try {
            bos.close();
        } catch (IOException ex) {
            System.err.println("Error while decoding BASE64: " + ex.toString());
        }
        return decodedBytes;
    }

    private static void decodeTo(String base64String, OutputStream out) throws IOException {
        int i = 0, len = base64String.length();

        while (true) {
            while (i < len && base64String.charAt(i) <= ' ')	// 舍去 <= 空格 的任何ASCII码
                i++;
            // Whitespace is skipped only between groups; each group needs 4 consecutive
            // characters, and fewer than 4 remaining make charAt throw
            // StringIndexOutOfBoundsException.
            if (i == len)
                break;
            // Four 6-bit values form 24 bits, which are written out as up to three bytes from high
            // to low.
            int tri = (decodeChar(base64String.charAt(i)) << 18) + (decodeChar(base64String.charAt(i + 1)) << 12)
                    + (decodeChar(base64String.charAt(i + 2)) << 6) + (decodeChar(base64String.charAt(i + 3)));
            out.write((tri >> 16) & 255);       // 先移16位再最后8 bit
            // '=' as third character means one real byte and as fourth means two; anything after
            // the first padded group is ignored.
            if (base64String.charAt(i + 2) == '=')
                break;
            out.write((tri >> 8) & 255);        // 先移8位再最后8 bit
            if (base64String.charAt(i + 3) == '=')
                break;
            out.write(tri & 255);               // 最后8 bit
            i += 4;
        }
    }
}
