/*
 * Wraps Gson's own adapter for the field's type. A read first parses the value into a tree and
 * turns an empty string into null; otherwise it hands the tree to that adapter. A write goes
 * straight to it.
 */
package com.mobile.network.bean;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * For @JsonAdapter on a field: a JSON "" where an object or a list is expected reads as null.
 */
public class EmptyStringAsNullTypeAdapter implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // The ordinary adapter for this type; every value that is not an empty string is delegated
        // to it.
        final TypeAdapter<T> delegate = gson.getAdapter(type);
        // Reading through JsonElement consumes the value once, so it can be inspected before
        // deciding how to convert it.
        final TypeAdapter<JsonElement> elements = gson.getAdapter(JsonElement.class);
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                JsonElement element = elements.read(in);
                // Numbers and booleans are primitives too, but their string form is never empty,
                // so only "" maps to null. A JSON null is a JsonNull, not a primitive, and goes on
                // to the delegate.
                if (element.isJsonPrimitive() && element.getAsString().isEmpty()) {
                    return null;
                }
                // fromJsonTree lets the delegate read the value that has already been consumed,
                // from the tree rather than the stream.
                return delegate.fromJsonTree(element);
            }
        };
    }
}
