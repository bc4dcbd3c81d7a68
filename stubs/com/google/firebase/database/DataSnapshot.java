// Stand-in for the Firebase realtime database server (not served): the tree's values at a path, as they were.
package com.google.firebase.database;

import java.util.Map;

public class DataSnapshot {
    private final String path;
    private final Map<String, Object> values;

    DataSnapshot(String path, Map<String, Object> values) {
        this.path = path;
        this.values = values;
    }

    public DataSnapshot child(String name) {
        return new DataSnapshot(path + "/" + name, values);
    }

    public boolean exists() {
        return values.keySet().stream().anyMatch(key -> key.equals(path) || key.startsWith(path + "/"));
    }

    public <T> T getValue(Class<T> type) {
        return type.cast(values.get(path));
    }
}
