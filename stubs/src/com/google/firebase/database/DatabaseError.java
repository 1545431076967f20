// Stand-in for the Firebase Realtime Database SDK (not served here): why a listener was cancelled.
package com.google.firebase.database;

public class DatabaseError {
    private final String details;

    DatabaseError(String details) {
        this.details = details;
    }

    public String getDetails() {
        return details;
    }
}
