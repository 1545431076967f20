// Stand-in for the Firebase Realtime Database SDK (not served here): a path in the in-process database.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = Collections.unmodifiableList(path);
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String key : pathString.split("/")) {
            if (!key.isEmpty()) {
                childPath.add(key);
            }
        }
        return new DatabaseReference(database, childPath);
    }

    /**
     * Returns nothing in this stub, unlike the real SDK, whose setValue returns a Task that
     * completes when the write does.
     */
    public void setValue(Object value) {
        database.setValue(path, value);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(path, listener);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.readOnce(path, listener);
    }

    @Override
    public String toString() {
        return path.isEmpty() ? FirebaseDatabase.URL : FirebaseDatabase.URL + "/" + String.join("/", path);
    }
}
