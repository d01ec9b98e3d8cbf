/*
 * Wrapper used by both factories: read peeks one token and either skips the whole mismatched value
 * and returns null, or lets the wrapped adapter read it; write always delegates.
 */
package com.pelnetro.jihai.common.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 值的类型与期望的开头不符时跳过并返回 null，否则交给 delegate
 */
final class SkipMismatchAdapter<T> extends TypeAdapter<T> {

    private final TypeAdapter<T> delegate;
    private final JsonToken expected;

    SkipMismatchAdapter(TypeAdapter<T> delegate, JsonToken expected) {
        this.delegate = delegate;
        this.expected = expected;
    }

    @Override
    public T read(JsonReader in) throws IOException {
        // A JSON null is also a mismatch, so it is consumed here and never reaches the delegate.
        if (in.peek() != expected) {
            in.skipValue();
            return null;
        }
        return delegate.read(in);
    }

    @Override
    public void write(JsonWriter out, T value) throws IOException {
        delegate.write(out, value);
    }
}
