// Stand-in for the Firebase Realtime Database DataSnapshot, written for this project: an
// immutable view of a stored subtree, mapped to model classes by their fields with Gson.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    final Object value;            // stored form, null when nothing is stored
    private final List<String> order; // child order of a query, null: by key

    DataSnapshot(String key, Object value, List<String> order) { this.key = key; this.value = value; this.order = order; }

    public String getKey() { return key; }

    public Object getValue() { return LocalTree.copyOut(value); }

    public <T> T getValue(Class<T> valueType) {
        if (value == null) return null;
        try {
            // Gson sets private fields and needs no no-argument constructor; Firebase's mapper
            // uses public fields or setters, requires that constructor, and honours @PropertyName
            // and @Exclude, which Gson ignores.
            return LocalTree.GSON.fromJson(LocalTree.toJson(value), valueType);
        } catch (RuntimeException e) {
            throw new DatabaseException("Failed to convert value to " + valueType.getName() + ": " + e.getMessage(), e);
        }
    }

    public long getChildrenCount() { return value instanceof Map ? ((Map<?, ?>) value).size() : 0; }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> out = new ArrayList<>();
        if (!(value instanceof Map)) return out;
        @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) value;
        List<String> keys = order;
        if (keys == null) { keys = new ArrayList<>(m.keySet()); Collections.sort(keys, LocalTree::compareKeys); }
        for (String k : keys) out.add(new DataSnapshot(k, m.get(k), null));
        return out;
    }

    @Override
    public String toString() { return "DataSnapshot { key = " + key + ", value = " + value + " }"; }
}
