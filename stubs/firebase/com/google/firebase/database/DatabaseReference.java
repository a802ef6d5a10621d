// Stand-in for Firebase's DatabaseReference (the Firebase SDK is not served here): a path in the
// in-memory tree of FirebaseDatabase. setValue stores the object's fields as a map of values and
// removeValue deletes the node; getValue reads the node back (the real SDK reads through listeners).
package com.google.firebase.database;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String[] path;

    DatabaseReference(FirebaseDatabase database, String[] path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        String[] childPath = Arrays.copyOf(path, path.length + 1);
        childPath[path.length] = pathString;
        return new DatabaseReference(database, childPath);
    }

    public void setValue(Object value) {
        synchronized (database) {
            if (value == null) {
                removeValue();
                return;
            }
            Gson gson = new Gson();
            // Gson keeps every field and reads whole numbers back as doubles, unlike Firebase,
            // which maps public fields and getters and keeps longs.
            Object stored = value instanceof String || value instanceof Number || value instanceof Boolean
                    ? value : gson.fromJson(gson.toJson(value), Map.class);
            parent(true).put(path[path.length - 1], stored);
        }
    }

    public void removeValue() {
        synchronized (database) {
            Map<String, Object> parent = parent(false);
            if (parent != null) {
                parent.remove(path[path.length - 1]);
            }
        }
    }

    public Object getValue() {
        synchronized (database) {
            Map<String, Object> parent = parent(false);
            return parent == null ? null : parent.get(path[path.length - 1]);
        }
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> parent(boolean create) {
        Map<String, Object> node = database.root;
        for (int i = 0; i < path.length - 1; i++) {
            Object next = node.get(path[i]);
            if (!(next instanceof Map)) {
                if (!create) {
                    return null;
                }
                next = new LinkedHashMap<String, Object>();
                node.put(path[i], next);
            }
            node = (Map<String, Object>) next;
        }
        return node;
    }
}
