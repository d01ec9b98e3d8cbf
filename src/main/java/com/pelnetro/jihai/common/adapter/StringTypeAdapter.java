/*
 * Lenient Gson adapter for String fields: strings and numbers come back as text, booleans as
 * "true" or "false", null as null, and objects or arrays are skipped whole.
 */
package com.pelnetro.jihai.common.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * String 字段：数字与布尔读成文本，对象或数组跳过读成 null
 */
public class StringTypeAdapter extends TypeAdapter<String> {

    @Override
    public String read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        if (token == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        if (token == JsonToken.BOOLEAN) {
            return String.valueOf(in.nextBoolean());
        }
        if (token == JsonToken.STRING || token == JsonToken.NUMBER) {
            // On a number literal nextString returns its source text, so 1.50 stays "1.50" and is
            // not reformatted.
            return in.nextString();
        }
        in.skipValue();
        return null;
    }

    @Override
    public void write(JsonWriter out, String value) throws IOException {
        out.value(value);
    }
}
