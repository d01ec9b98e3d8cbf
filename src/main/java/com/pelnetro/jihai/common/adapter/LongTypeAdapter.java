/*
 * Lenient long adapter built on NumberReader.readLong, which parses integer text exactly, so an id
 * like 9007199254740993 keeps its last digit instead of being rounded through double.
 */
package com.pelnetro.jihai.common.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * long 字段，宽松读取（见 NumberReader）
 */
public class LongTypeAdapter extends TypeAdapter<Number> {

    @Override
    public Number read(JsonReader in) throws IOException {
        return NumberReader.readLong(in);
    }

    @Override
    public void write(JsonWriter out, Number value) throws IOException {
        out.value(value);
    }
}
