/*
 * Lenient Gson adapter for double fields: NumberReader.read decides the value, so "2.5" gives 2.5,
 * true gives 1.0 and null or {} gives 0.0, while writing passes the number through unchanged.
 */
package com.pelnetro.jihai.common.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * double 字段，宽松读取（见 NumberReader）
 */
public class DoubleTypeAdapter extends TypeAdapter<Number> {

    @Override
    public Number read(JsonReader in) throws IOException {
        return (double) NumberReader.read(in);
    }

    @Override
    public void write(JsonWriter out, Number value) throws IOException {
        out.value(value);
    }
}
