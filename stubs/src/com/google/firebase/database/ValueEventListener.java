// Stand-in for the Firebase Realtime Database SDK (not served here): a listener for the data at a path.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
