/*
 * Computes an MD5 digest of a string and returns it as 32 lowercase hex digits. toWordArray packs
 * the characters, one byte each, into little-endian 32-bit words and appends MD5 padding and the
 * bit length. md5 then runs each 16-word block through four rounds of sixteen steps built from FF,
 * GG, HH and II, adding the results into the running state a, b, c, d. toHexLittleEndian writes
 * that state out byte by byte, low byte first.
 */
package com.pelnetro.jihai.utils;

/**
 * MD5 digest of a string's characters, returned as lowercase hex.
 */
public class Md5Util {

    private static int F(int x, int y, int z) {
        return (x & y) | ((~x) & z);
    }

    private static int G(int x, int y, int z) {
        return (x & z) | (y & (~z));
    }

    private static int H(int x, int y, int z) {
        return (x ^ y ^ z);
    }

    private static int I(int x, int y, int z) {
        return (y ^ (x | (~z)));
    }

    /**
     * Each step adds a mixing result, one message word and a round constant to a, rotates by s and
     * adds b. The caller stores the returned value into the variable it passed as a.
     */
    private static int FF(int a, int b, int c, int d, int x, int s, int ac) {
        a = addUnsigned(a, addUnsigned(addUnsigned(F(b, c, d), x), ac));
        return addUnsigned(rotateLeft(a, s), b);
    }

    private static int GG(int a, int b, int c, int d, int x, int s, int ac) {
        a = addUnsigned(a, addUnsigned(addUnsigned(G(b, c, d), x), ac));
        return addUnsigned(rotateLeft(a, s), b);
    }

    private static int HH(int a, int b, int c, int d, int x, int s, int ac) {
        a = addUnsigned(a, addUnsigned(addUnsigned(H(b, c, d), x), ac));
        return addUnsigned(rotateLeft(a, s), b);
    }

    private static int II(int a, int b, int c, int d, int x, int s, int ac) {
        a = addUnsigned(a, addUnsigned(addUnsigned(I(b, c, d), x), ac));
        return addUnsigned(rotateLeft(a, s), b);
    }

    private static int rotateLeft(int lValue, int iShiftBits) {
        // The unsigned shift keeps sign bits out of the wrapped-around low bits; s is always
        // between 4 and 23 here.
        return (lValue << iShiftBits) | (lValue >>> (32 - iShiftBits));
    }

    // 32-bit addition done on the low 30 bits with the top two bits handled separately
    private static int addUnsigned(int lX, int lY) {
        int lX4, lY4, lX8, lY8, lResult;
        lX8 = (lX & 0x80000000);
        lY8 = (lY & 0x80000000);
        lX4 = (lX & 0x40000000);
        lY4 = (lY & 0x40000000);
        // The two low-30-bit parts cannot overflow. The branches below fold in bit 30 carries and
        // XOR in bit 31, so the result equals ordinary wrapping int addition; e.g. 0x7FFFFFFF + 1
        // gives 0x80000000.
        lResult = (lX & 0x3FFFFFFF) + (lY & 0x3FFFFFFF);
        if ((lX4 & lY4) > 0) {
            return (lResult ^ 0x80000000 ^ lX8 ^ lY8);
        }
        if ((lX4 | lY4) > 0) {
            if ((lResult & 0x40000000) > 0) {
                return (lResult ^ 0xC0000000 ^ lX8 ^ lY8);
            } else {
                return (lResult ^ 0x40000000 ^ lX8 ^ lY8);
            }
        } else {
            return (lResult ^ lX8 ^ lY8);
        }
    }

    private static int[] toWordArray(String sMessage) {
        int lWordCount;
        int lMessageLength = sMessage.length();
        int lNumberOfWords_temp1 = lMessageLength + 8;
        int lNumberOfWords_temp2 = (lNumberOfWords_temp1 - (lNumberOfWords_temp1 % 64)) / 64;
        // Words needed for the message, the 0x80 pad byte and the 8-byte length, rounded up to
        // whole 16-word blocks: 3 chars give 16 words, 56 chars give 32.
        int lNumberOfWords = (lNumberOfWords_temp2 + 1) * 16;
        int lWordArray[] = new int[lNumberOfWords];
        int lBytePosition = 0;
        int lByteCount = 0;
        while (lByteCount < lMessageLength) {
            lWordCount = (lByteCount - (lByteCount % 4)) / 4;
            lBytePosition = (lByteCount % 4) * 8;
            // Char i lands in word i/4 at bit 8*(i%4), so "abc" fills word 0 as 0x00636261.
            lWordArray[lWordCount] = (lWordArray[lWordCount] | (((int) sMessage.charAt(lByteCount)) << lBytePosition));
            LogUtil.debugByClass(Md5Util.class, " lWordCount:" + lWordCount + " lBytePosition:" + lBytePosition + " charCode:" + ((int) sMessage.charAt(lByteCount)) + " word:" + lWordArray[lWordCount]);
            lByteCount++;
        }
        lWordCount = (lByteCount - (lByteCount % 4)) / 4;
        lBytePosition = (lByteCount % 4) * 8;
        // The 0x80 pad byte follows the last char, making word 0 of "abc" equal 0x80636261; the
        // remaining words stay zero.
        lWordArray[lWordCount] = lWordArray[lWordCount] | (0x80 << lBytePosition);
        // The last two words hold the length in bits: the low 32 bits, then the bits shifted out
        // above them.
        lWordArray[lNumberOfWords - 2] = lMessageLength << 3;
        lWordArray[lNumberOfWords - 1] = lMessageLength >>> 29;
        return lWordArray;
    }

    private static String toHexLittleEndian(int lValue) {
        String wordToHexValue = "";
        int wordToHexValue_temp = 0;
        for (int lCount = 0; lCount <= 3; lCount++) {
            // Emits the low byte first, as two hex digits per byte, so 0x01020304 becomes
            // "04030201".
            wordToHexValue_temp = (lValue >>> (lCount * 8)) & 255;
            String wordToHexValue_temp1 = "0" + Integer.toHexString(wordToHexValue_temp);
            wordToHexValue += wordToHexValue_temp1.substring(wordToHexValue_temp1.length() - 2);
        }
        return wordToHexValue;
    }


    public static String md5(String sMessage) {
        int k;
        int AA, BB, CC, DD;
        int a, b, c, d;
        int s11 = 7, s12 = 12, s13 = 17, s14 = 22;
        int s21 = 5, s22 = 9, s23 = 14, s24 = 20;
        int s31 = 4, s32 = 11, s33 = 16, s34 = 23;
        int s41 = 6, s42 = 10, s43 = 15, s44 = 21;
        // a to d start from the standard MD5 initial state. x.length is always a multiple of 16,
        // giving one pass per 64-byte block.
        int x[] = toWordArray(sMessage);

        a = 0x67452301;
        b = 0xEFCDAB89;
        c = 0x98BADCFE;
        d = 0x10325476;

        for (k = 0; k < x.length; k += 16) {
            // The state before the block is saved so it can be added back after the 64 steps.
            AA = a;
            BB = b;
            CC = c;
            DD = d;
            // Round 1 takes the words in order with shifts 7, 12, 17 and 22. Rounds 2 to 4 below
            // use their own word orders and shift sets, and each step rotates which of a, b, c, d
            // is updated.
            a = FF(a, b, c, d, x[k + 0], s11, 0xD76AA478);
            d = FF(d, a, b, c, x[k + 1], s12, 0xE8C7B756);
            c = FF(c, d, a, b, x[k + 2], s13, 0x242070DB);
            b = FF(b, c, d, a, x[k + 3], s14, 0xC1BDCEEE);
            a = FF(a, b, c, d, x[k + 4], s11, 0xF57C0FAF);
            d = FF(d, a, b, c, x[k + 5], s12, 0x4787C62A);
            c = FF(c, d, a, b, x[k + 6], s13, 0xA8304613);
            b = FF(b, c, d, a, x[k + 7], s14, 0xFD469501);
            a = FF(a, b, c, d, x[k + 8], s11, 0x698098D8);
            d = FF(d, a, b, c, x[k + 9], s12, 0x8B44F7AF);
            c = FF(c, d, a, b, x[k + 10], s13, 0xFFFF5BB1);
            b = FF(b, c, d, a, x[k + 11], s14, 0x895CD7BE);
            a = FF(a, b, c, d, x[k + 12], s11, 0x6B901122);
            d = FF(d, a, b, c, x[k + 13], s12, 0xFD987193);
            c = FF(c, d, a, b, x[k + 14], s13, 0xA679438E);
            b = FF(b, c, d, a, x[k + 15], s14, 0x49B40821);
            a = GG(a, b, c, d, x[k + 1], s21, 0xF61E2562);
            d = GG(d, a, b, c, x[k + 6], s22, 0xC040B340);
            c = GG(c, d, a, b, x[k + 11], s23, 0x265E5A51);
            b = GG(b, c, d, a, x[k + 0], s24, 0xE9B6C7AA);
            a = GG(a, b, c, d, x[k + 5], s21, 0xD62F105D);
            d = GG(d, a, b, c, x[k + 10], s22, 0x2441453);
            c = GG(c, d, a, b, x[k + 15], s23, 0xD8A1E681);
            b = GG(b, c, d, a, x[k + 4], s24, 0xE7D3FBC8);
            a = GG(a, b, c, d, x[k + 9], s21, 0x21E1CDE6);
            d = GG(d, a, b, c, x[k + 14], s22, 0xC33707D6);
            c = GG(c, d, a, b, x[k + 3], s23, 0xF4D50D87);
            b = GG(b, c, d, a, x[k + 8], s24, 0x455A14ED);
            a = GG(a, b, c, d, x[k + 13], s21, 0xA9E3E905);
            d = GG(d, a, b, c, x[k + 2], s22, 0xFCEFA3F8);
            c = GG(c, d, a, b, x[k + 7], s23, 0x676F02D9);
            b = GG(b, c, d, a, x[k + 12], s24, 0x8D2A4C8A);
            a = HH(a, b, c, d, x[k + 5], s31, 0xFFFA3942);
            d = HH(d, a, b, c, x[k + 8], s32, 0x8771F681);
            c = HH(c, d, a, b, x[k + 11], s33, 0x6D9D6122);
            b = HH(b, c, d, a, x[k + 14], s34, 0xFDE5380C);
            a = HH(a, b, c, d, x[k + 1], s31, 0xA4BEEA44);
            d = HH(d, a, b, c, x[k + 4], s32, 0x4BDECFA9);
            c = HH(c, d, a, b, x[k + 7], s33, 0xF6BB4B60);
            b = HH(b, c, d, a, x[k + 10], s34, 0xBEBFBC70);
            a = HH(a, b, c, d, x[k + 13], s31, 0x289B7EC6);
            d = HH(d, a, b, c, x[k + 0], s32, 0xEAA127FA);
            c = HH(c, d, a, b, x[k + 3], s33, 0xD4EF3085);
            b = HH(b, c, d, a, x[k + 6], s34, 0x4881D05);
            a = HH(a, b, c, d, x[k + 9], s31, 0xD9D4D039);
            d = HH(d, a, b, c, x[k + 12], s32, 0xE6DB99E5);
            c = HH(c, d, a, b, x[k + 15], s33, 0x1FA27CF8);
            b = HH(b, c, d, a, x[k + 2], s34, 0xC4AC5665);
            a = II(a, b, c, d, x[k + 0], s41, 0xF4292244);
            d = II(d, a, b, c, x[k + 7], s42, 0x432AFF97);
            c = II(c, d, a, b, x[k + 14], s43, 0xAB9423A7);
            b = II(b, c, d, a, x[k + 5], s44, 0xFC93A039);
            a = II(a, b, c, d, x[k + 12], s41, 0x655B59C3);
            d = II(d, a, b, c, x[k + 3], s42, 0x8F0CCC92);
            c = II(c, d, a, b, x[k + 10], s43, 0xFFEFF47D);
            b = II(b, c, d, a, x[k + 1], s44, 0x85845DD1);
            a = II(a, b, c, d, x[k + 8], s41, 0x6FA87E4F);
            d = II(d, a, b, c, x[k + 15], s42, 0xFE2CE6E0);
            c = II(c, d, a, b, x[k + 6], s43, 0xA3014314);
            b = II(b, c, d, a, x[k + 13], s44, 0x4E0811A1);
            a = II(a, b, c, d, x[k + 4], s41, 0xF7537E82);
            d = II(d, a, b, c, x[k + 11], s42, 0xBD3AF235);
            c = II(c, d, a, b, x[k + 2], s43, 0x2AD7D2BB);
            b = II(b, c, d, a, x[k + 9], s44, 0xEB86D391);
            a = addUnsigned(a, AA);
            b = addUnsigned(b, BB);
            c = addUnsigned(c, CC);
            d = addUnsigned(d, DD);
        }

        // The digest is a, b, c, d in that order, each as little-endian hex, 32 digits in all;
        // Integer.toHexString already emits lowercase.
        String tempValue = toHexLittleEndian(a) + toHexLittleEndian(b) + toHexLittleEndian(c) + toHexLittleEndian(d);

        return tempValue.toLowerCase();
    }
}
