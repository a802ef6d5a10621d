// Stand-in for Firebase's FirebaseDatabase (the Firebase SDK is not served here): one in-memory
// tree per process, with only the members the app calls.
package com.google.firebase.database;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    final Map<String, Object> root = new LinkedHashMap<>();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        // A path with slashes stays one key here, unlike Firebase, which splits it into child
        // nodes.
        return new DatabaseReference(this, new String[0]).child(path);
    }
}
