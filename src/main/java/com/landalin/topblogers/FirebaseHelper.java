/*
 * Connects to Firebase on construction and keeps root references to the Realtime Database and to
 * Storage. It writes blogger records under the "blogers" node, each keyed by a random UUID, and
 * can seed one record per entry of the names string array. Nothing in this class fills topBlogers.
 */
package com.landalin.topblogers;

import android.app.Activity;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.landalin.topblogers.data.Bloger;
import com.landalin.topblogers.data.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FirebaseHelper {
    private FirebaseDatabase mFirebaseDatabase;
    private DatabaseReference mDatabaseReference;
    StorageReference mStorageReference;
    FirebaseStorage storage;

    /**
     * A public list that is left for callers to fill.
     */
    public List<Bloger> topBlogers = new ArrayList<>();

    public FirebaseHelper(Activity activity) {
        initFirebase(activity);
    }

    public DatabaseReference getFirebaseRefence() {return mDatabaseReference;}

    public StorageReference getStorageReference() {
        return mStorageReference;
    }

    /**
     * initializeApp runs before the getInstance calls so that the default app exists when they
     * look it up.
     */
    public void initFirebase(Activity activity) {
        FirebaseApp.initializeApp(activity);
        mFirebaseDatabase = FirebaseDatabase.getInstance();
        mDatabaseReference = mFirebaseDatabase.getReference();
        Log.e("mDatabaseReference= ", mDatabaseReference.toString());

        storage = FirebaseStorage.getInstance();
        mStorageReference = storage.getReference();
        Log.e("mStorageReference= ", mStorageReference.toString());
    }

    /**
     * Each call makes a new random uid, so calling it twice with the same data creates two
     * separate records rather than updating one.
     */
    public void createBloger(String nick_name, String real_name, String photo, String link, String info) {
        Bloger bloger = new Bloger();
        bloger.uid = UUID.randomUUID().toString();
        Log.e("UID= ", bloger.uid);
        bloger.info = info;
        bloger.link = link;
        bloger.nick_name = nick_name;
        bloger.photo = photo;
        bloger.real_name = real_name;

        // The write goes to blogers/<uid>; the returned task is not observed, so a failed write
        // goes unnoticed here.
        mDatabaseReference.child("blogers").child(bloger.uid).setValue(bloger);
    }

    public void createFirebaseDatabase(Activity activity) {

        // Each name is used as both the nickname and the real name below.
        String[] names = activity.getResources().getStringArray(R.array.names);

        // Constants.photo_name must hold at least names.length entries, or indexing it throws.
        // Running the seed again adds a second full set of records.
        for(int i = 0; i < names.length; i++) {
            createBloger(names[i],
                    names[i],
                    Constants.photo_name[i],
                    "https://www.youtube.com/channel/example-channel",
                    "INFORMATION");
        }
    }
}
