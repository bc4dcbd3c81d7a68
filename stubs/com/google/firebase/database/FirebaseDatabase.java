// Stand-in for the Firebase realtime database server (not served): one in-memory tree for the
// whole app, held as its leaf values by full path ("uid/walletcoin"). Listeners hear at once.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();
    private final Map<String, Object> values = new HashMap<>();
    private final Map<ValueEventListener, String> listeners = new LinkedHashMap<>();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    // at, above or below one another in the tree
    static boolean related(String path, String other) {
        return path.equals(other) || path.startsWith(other + "/") || other.startsWith(path + "/");
    }

    DataSnapshot snapshot(String path) {
        return new DataSnapshot(path, new HashMap<>(values));
    }

    void listen(String path, ValueEventListener listener) {
        listeners.put(listener, path);
        listener.onDataChange(snapshot(path));
    }

    void set(String path, Object value) {
        values.keySet().removeIf(key -> related(key, path));
        if (value != null) values.put(path, value);
        for (Map.Entry<ValueEventListener, String> entry : new ArrayList<>(listeners.entrySet())) {
            if (related(entry.getValue(), path)) entry.getKey().onDataChange(snapshot(entry.getValue()));
        }
    }
}
