/*
 * Wraps Gson's internal collection factory so that a collection-typed value not opening with
 * BEGIN_ARRAY is skipped and read as null rather than failing the parse, while real arrays still
 * go to Gson's own collection adapter.
 */
package com.pelnetro.jihai.common.adapter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.reflect.TypeToken;

/**
 * 集合字段：不是数组的值（如 "" 或 {}）跳过读成 null
 */
public class CollectionTypeAdapterFactory implements TypeAdapterFactory {

    private final TypeAdapterFactory delegate;

    public CollectionTypeAdapterFactory(ConstructorConstructor constructorConstructor) {
        delegate = new com.google.gson.internal.bind.CollectionTypeAdapterFactory(constructorConstructor);
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        TypeAdapter<T> adapter = delegate.create(gson, type);
        // Null from the delegate, given for non-collection types, is returned as is so Gson moves
        // on to its next factory.
        return adapter == null ? null : new SkipMismatchAdapter<T>(adapter, com.google.gson.stream.JsonToken.BEGIN_ARRAY);
    }
}
