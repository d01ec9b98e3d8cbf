/*
 * Lenient number reading shared by the int, long, float and double adapters; every path consumes
 * exactly one JSON value, so the reader stays aligned for the next field.
 */
package com.pelnetro.jihai.common.adapter;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

/**
 * 数字字段的宽松读取：null、空串、无法解析的文本、对象或数组读成 0，文本数字照常解析，布尔读成 1 或 0
 */
final class NumberReader {

    static double read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        if (token == JsonToken.NUMBER || token == JsonToken.STRING) {
            // NUMBER tokens are read as text too, so both forms share parse, and trim lets " 7 "
            // read as 7.
            return parse(in.nextString().trim());
        }
        if (token == JsonToken.BOOLEAN) {
            return in.nextBoolean() ? 1 : 0;
        }
        in.skipValue();
        return 0;
    }

    /** 整数文本按 long 解析，不丢精度；其余按 double */
    static long readLong(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NUMBER || in.peek() == JsonToken.STRING) {
            String text = in.nextString().trim();
            try {
                return Long.parseLong(text);
            } catch (NumberFormatException e) {
                // Decimal text such as "12.7" falls back here and truncates to 12; text that
                // neither parse accepts becomes 0.
                return (long) parse(text);
            }
        }
        return (long) read(in);
    }

    private static double parse(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
