/*
 * Builds and caches one process-wide Gson instance whose type adapter factories are all registered
 * explicitly on the builder. getGson lazily calls buildGson, which passes the builder's private
 * instance-creator map to custom collection, reflective and map factories. It then registers
 * adapters for scalar, atomic, date, array and enum types, and finally registers project adapters
 * for String and the int, float, double and long primitives. Long, AtomicLong and AtomicLongArray
 * share one long adapter, while the double and float adapters built here reject NaN and infinities
 * on write. Gson asks later registrations first, so the registration order decides which adapter
 * handles a type.
 */
package com.pelnetro.jihai.common;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.LongSerializationPolicy;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.bind.ArrayTypeAdapter;
import com.google.gson.internal.bind.DateTypeAdapter;
import com.google.gson.internal.bind.MapTypeAdapterFactory;
import com.google.gson.internal.bind.ObjectTypeAdapter;
import com.google.gson.internal.bind.SqlDateTypeAdapter;
import com.google.gson.internal.bind.TimeTypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.pelnetro.jihai.common.adapter.CollectionTypeAdapterFactory;
import com.pelnetro.jihai.common.adapter.DoubleTypeAdapter;
import com.pelnetro.jihai.common.adapter.FloatTypeAdapter;
import com.pelnetro.jihai.common.adapter.IntTypeAdapter;
import com.pelnetro.jihai.common.adapter.LongTypeAdapter;
import com.pelnetro.jihai.common.adapter.ReflectiveTypeAdapterFactory;
import com.pelnetro.jihai.common.adapter.StringTypeAdapter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicLongArray;

public class GsonProvider {

    /**
     * Holds the single instance; it is only written inside the synchronized getGson, so the first
     * build and every read are guarded by the class lock.
     */
    private static Gson gson;

    /**
     * The first call builds the instance and every later call returns that same object;
     * synchronizing stops two threads from building it at once, at the cost of taking the lock on
     * every call.
     */
    public synchronized static Gson getGson() {
        if (gson == null) gson = buildGson();
        return gson;
    }

    /**
     * Order matters here: GsonBuilder reverses its factory list when it creates the Gson, so a
     * factory registered later is asked before one registered earlier for the same type.
     */
    private static Gson buildGson() {
        GsonBuilder builder = new GsonBuilder();
        // Share the builder's private instance creators with the custom factories
        try {
            // The private field is read by name; if it is absent or not accessible, the catch
            // blocks only print the stack trace, and the three factories below are not registered,
            // leaving Gson's own collection, reflective and map handling in place.
            Field field = builder.getClass().getDeclaredField("instanceCreators");
            field.setAccessible(true);
            Map<Type, com.google.gson.InstanceCreator<?>> instanceCreators = (Map<Type, com.google.gson.InstanceCreator<?>>) field.get(builder);
            // One ConstructorConstructor, built from the builder's creator map, is shared by all
            // three custom factories for creating instances while reading.
            ConstructorConstructor constructorConstructor = new ConstructorConstructor(instanceCreators);
            builder.registerTypeAdapterFactory(new CollectionTypeAdapterFactory(constructorConstructor));
            // Registered before the map factory, so MapTypeAdapterFactory is asked ahead of it for
            // map types; as the earliest registrations, all three are asked only after every
            // type-specific factory that follows has declined.
            builder.registerTypeAdapterFactory(new ReflectiveTypeAdapterFactory(constructorConstructor));
            // The false argument turns off complex map key serialization, so map keys are written
            // as JSON member names from their string form rather than as arrays of key/value
            // pairs.
            builder.registerTypeAdapterFactory(new MapTypeAdapterFactory(constructorConstructor, false));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        builder.registerTypeAdapterFactory(TypeAdapters.JSON_ELEMENT_FACTORY);
        builder.registerTypeAdapterFactory(ObjectTypeAdapter.FACTORY);
        builder.registerTypeAdapterFactory(TypeAdapters.STRING_FACTORY);
        builder.registerTypeAdapterFactory(TypeAdapters.INTEGER_FACTORY);
        builder.registerTypeAdapterFactory(TypeAdapters.BOOLEAN_FACTORY);
        builder.registerTypeAdapterFactory(TypeAdapters.BYTE_FACTORY);
        builder.registerTypeAdapterFactory(TypeAdapters.SHORT_FACTORY);
        // With DEFAULT the helper returns Gson's stock TypeAdapters.LONG; this one instance is
        // then shared by the long factory and both atomic adapters, so every long value is read
        // and written the same way.
        TypeAdapter<Number> longAdapter = createLongAdapter(LongSerializationPolicy.DEFAULT);
        // Covers both long and Long; the long primitive is taken over later by LongTypeAdapter, so
        // after that this adapter serves Long and, through the atomic adapters, AtomicLong and
        // AtomicLongArray.
        builder.registerTypeAdapterFactory(TypeAdapters.newFactory(long.class, Long.class, longAdapter));
        // Passing false selects the custom adapters built below, which throw on NaN or infinite
        // values when writing.
        builder.registerTypeAdapterFactory(TypeAdapters.newFactory(double.class, Double.class, createDoubleAdapter(false)));
        builder.registerTypeAdapterFactory(TypeAdapters.newFactory(float.class, Float.class, createFloatAdapter(false)));
        builder.registerTypeAdapterFactory(TypeAdapters.NUMBER_FACTORY);
        builder.registerTypeAdapterFactory(TypeAdapters.ATOMIC_INTEGER_FACTORY);
        builder.registerTypeAdapterFactory(TypeAdapters.ATOMIC_BOOLEAN_FACTORY);
        // Both atomic long types are built on the same longAdapter, so their elements follow the
        // same number format as Long.
        builder.registerTypeAdapterFactory(TypeAdapters.newFactory(AtomicLong.class, createAtomicLongAdapter(longAdapter)));
        builder.registerTypeAdapterFactory(TypeAdapters.newFactory(AtomicLongArray.class, createAtomicLongArrayAdapter(longAdapter)));
        builder.registerTypeAdapterFactory(TypeAdapters.ATOMIC_INTEGER_ARRAY_FACTORY);
        builder.registerTypeAdapterFactory(TypeAdapters.CHARACTER_FACTORY);
        builder.registerTypeAdapterFactory(TypeAdapters.STRING_BUILDER_FACTORY);
        builder.registerTypeAdapterFactory(TypeAdapters.STRING_BUFFER_FACTORY);
        // BigDecimal and BigInteger use Gson's stock adapters through newFactory, which matches
        // those exact classes only.
        builder.registerTypeAdapterFactory(TypeAdapters.newFactory(BigDecimal.class, TypeAdapters.BIG_DECIMAL));
        builder.registerTypeAdapterFactory(TypeAdapters.newFactory(BigInteger.class, TypeAdapters.BIG_INTEGER));
        builder.registerTypeAdapterFactory(TypeAdapters.URL_FACTORY);
        builder.registerTypeAdapterFactory(TypeAdapters.URI_FACTORY);
        builder.registerTypeAdapterFactory(TypeAdapters.UUID_FACTORY);
        builder.registerTypeAdapterFactory(TypeAdapters.CURRENCY_FACTORY);
        builder.registerTypeAdapterFactory(TypeAdapters.LOCALE_FACTORY);
        builder.registerTypeAdapterFactory(TypeAdapters.INET_ADDRESS_FACTORY);
        builder.registerTypeAdapterFactory(TypeAdapters.BIT_SET_FACTORY);
        builder.registerTypeAdapterFactory(DateTypeAdapter.FACTORY);
        builder.registerTypeAdapterFactory(TypeAdapters.CALENDAR_FACTORY);
        builder.registerTypeAdapterFactory(TimeTypeAdapter.FACTORY);
        builder.registerTypeAdapterFactory(SqlDateTypeAdapter.FACTORY);
        builder.registerTypeAdapterFactory(TypeAdapters.TIMESTAMP_FACTORY);
        builder.registerTypeAdapterFactory(ArrayTypeAdapter.FACTORY);
        builder.registerTypeAdapterFactory(TypeAdapters.CLASS_FACTORY);
        builder.registerTypeAdapterFactory(TypeAdapters.ENUM_FACTORY);

        // Registered last, so these are asked before every factory above; each matches only its
        // exact class, so the int, float, double and long primitives use these while Integer,
        // Float, Double and Long keep the factories registered earlier.
        builder.registerTypeAdapter(String.class, new StringTypeAdapter());
        builder.registerTypeAdapter(int.class, new IntTypeAdapter());
        builder.registerTypeAdapter(float.class, new FloatTypeAdapter());
        builder.registerTypeAdapter(double.class, new DoubleTypeAdapter());
        builder.registerTypeAdapter(long.class, new LongTypeAdapter());
        return builder.create();
    }

    private static TypeAdapter<Number> createLongAdapter(LongSerializationPolicy longSerializationPolicy) {
        if (longSerializationPolicy == LongSerializationPolicy.DEFAULT)
            return TypeAdapters.LONG;
        return new TypeAdapter<Number>() {

            @Override
            public Number read(JsonReader in) throws IOException {
                return readValue(in);
            }

            @Override
            public void write(JsonWriter out, Number value) throws IOException {
                writeValue(out, value);
            }

            public void writeValue(JsonWriter out, Number value) throws IOException {
                if (value == null) {
                    out.nullValue();
                } else {
                    out.value(value.toString());
                }
            }

            public Number readValue(JsonReader in) throws IOException {
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    return null;
                }
                return in.nextLong();
            }
        };
    }

    /**
     * nullSafe writes JSON null for a null AtomicLong and returns null for a JSON null, so
     * writeValue and readValue never see null themselves.
     */
    private static TypeAdapter<AtomicLong> createAtomicLongAdapter(final TypeAdapter<Number> longAdapter) {
        return new TypeAdapter<AtomicLong>() {

            @Override
            public AtomicLong read(JsonReader in) throws IOException {
                return readValue(in);
            }

            @Override
            public void write(JsonWriter out, AtomicLong value) throws IOException {
                writeValue(out, value);
            }

            public void writeValue(JsonWriter out, AtomicLong value) throws IOException {
                // Unwraps to a plain long; e.g. an AtomicLong holding 42 is written as the number
                // 42.
                longAdapter.write(out, value.get());
            }

            public AtomicLong readValue(JsonReader in) throws IOException {
                // The Number from the shared long adapter is narrowed with longValue and wrapped
                // in a new AtomicLong.
                return new AtomicLong(longAdapter.read(in).longValue());
            }
        }.nullSafe();
    }

    /**
     * Writes the array as a JSON array of longs; nullSafe handles a null array or a JSON null as
     * for AtomicLong.
     */
    private static TypeAdapter<AtomicLongArray> createAtomicLongArrayAdapter(final TypeAdapter<Number> longAdapter) {
        return new TypeAdapter<AtomicLongArray>() {

            @Override
            public AtomicLongArray read(JsonReader in) throws IOException {
                return readValue(in);
            }

            @Override
            public void write(JsonWriter out, AtomicLongArray value) throws IOException {
                writeValue(out, value);
            }

            public void writeValue(JsonWriter out, AtomicLongArray value) throws IOException {
                out.beginArray();
                // length is read once and each index from 0 to length-1 is written in order, so an
                // empty array becomes [].
                for (int i = 0, length = value.length(); i < length; i++) {
                    longAdapter.write(out, value.get(i));
                }
                out.endArray();
            }

            public AtomicLongArray readValue(JsonReader in) throws IOException {
                // Elements are buffered because the count is only known at endArray and an
                // AtomicLongArray has a fixed length; e.g. [3,5,8] fills a list of three, then an
                // array of length 3 holding 3, 5, 8.
                List<Long> list = new ArrayList<Long>();
                in.beginArray();
                while (in.hasNext()) {
                    // A null element makes the long adapter return null, so longValue then throws
                    // NullPointerException; elements must be numbers.
                    long value = longAdapter.read(in).longValue();
                    list.add(value);
                }
                in.endArray();
                int length = list.size();
                AtomicLongArray array = new AtomicLongArray(length);
                for (int i = 0; i < length; ++i) {
                    array.set(i, list.get(i));
                }
                return array;
            }
        }.nullSafe();
    }

    /**
     * Gson's TypeAdapters.DOUBLE is returned when special values are allowed; otherwise an adapter
     * that maps null both ways and validates every non-null value before writing it.
     */
    private static TypeAdapter<Number> createDoubleAdapter(boolean serializeSpecialFloatingPointValues) {
        return serializeSpecialFloatingPointValues ? TypeAdapters.DOUBLE : new TypeAdapter<Number>() {
            @Override
            public Number read(JsonReader in) throws IOException {
                return readValue(in);
            }

            @Override
            public void write(JsonWriter out, Number value) throws IOException {
                writeValue(out, value);
            }

            public void writeValue(JsonWriter out, Number value) throws IOException {
                if (value == null) {
                    out.nullValue();
                } else {
                    // Checked before anything is written; e.g. 1.0/0 gives Infinity and the write
                    // throws IllegalArgumentException, while 2.5 is written as 2.5.
                    validateDouble(value.doubleValue());
                    out.value(value);
                }
            }

            public Double readValue(JsonReader in) throws IOException {
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    return null;
                }
                // JsonReader.nextDouble also parses a numeric string token, so "2.5" reads as 2.5.
                return in.nextDouble();
            }
        };
    }

    private static TypeAdapter<Number> createFloatAdapter(boolean serializeSpecialFloatingPointValues) {
        return serializeSpecialFloatingPointValues ? TypeAdapters.FLOAT : new TypeAdapter<Number>() {
            @Override
            public Number read(JsonReader in) throws IOException {
                return readValue(in);
            }

            @Override
            public void write(JsonWriter out, Number value) throws IOException {
                writeValue(out, value);
            }

            public void writeValue(JsonWriter out, Number value) throws IOException {
                if (value == null) {
                    out.nullValue();
                } else {
                    // The float is widened to double for the check, so a float NaN or infinity is
                    // rejected just like a double one, and every finite float passes.
                    validateDouble(value.floatValue());
                    out.value(value);
                }
            }

            public Float readValue(JsonReader in) throws IOException {
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    return null;
                }
                // The number is read as a double and narrowed, so extra precision is dropped; e.g.
                // 0.1 becomes the float nearest 0.1, and a double beyond float range becomes
                // infinity.
                return (float) in.nextDouble();
            }
        };
    }

    /**
     * Shared by the double and float adapters: it throws IllegalArgumentException for NaN and for
     * positive or negative infinity, which JSON numbers cannot represent, and returns normally for
     * any finite value.
     */
    private static void validateDouble(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            throw new IllegalArgumentException(value
                    + " is not a valid double value as per JSON specification. To override this"
                    + " behavior, use GsonBuilder.serializeSpecialFloatingPointValues() method.");
        }
    }
}
