/*
 * Wraps Gson's internal reflective factory, set up with identity field names, the default excluder
 * and JsonAdapter annotation handling, so a bean-typed value that does not open with BEGIN_OBJECT
 * is skipped and read as null. Collection types are declined here and left to the collection
 * factory.
 */
package com.pelnetro.jihai.common.adapter;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.Excluder;
import com.google.gson.internal.bind.JsonAdapterAnnotationTypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonToken;

import java.util.Collection;

/**
 * 对象字段：不是对象的值（如 "" 或 []）跳过读成 null。集合交给 CollectionTypeAdapterFactory（GsonProvider 先问本工厂）
 */
public class ReflectiveTypeAdapterFactory implements TypeAdapterFactory {

    private final TypeAdapterFactory delegate;

    public ReflectiveTypeAdapterFactory(ConstructorConstructor constructorConstructor) {
        delegate = new com.google.gson.internal.bind.ReflectiveTypeAdapterFactory(constructorConstructor,
                FieldNamingPolicy.IDENTITY, Excluder.DEFAULT,
                new JsonAdapterAnnotationTypeAdapterFactory(constructorConstructor));
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Declining collections matters: wrapped here they would expect BEGIN_OBJECT, and every
        // real array would be skipped as null.
        if (Collection.class.isAssignableFrom(type.getRawType())) {
            return null;
        }
        TypeAdapter<T> adapter = delegate.create(gson, type);
        return adapter == null ? null : new SkipMismatchAdapter<T>(adapter, JsonToken.BEGIN_OBJECT);
    }
}
