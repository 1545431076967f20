// Stand-in for the Firebase Storage SDK (not served here): files served from a local folder.
// The folder is named by the system property "firebase.storage.dir" (default "stubs/storage",
// relative to the working directory, the project root); a reference "/photos/x.png" is the file photos/x.png in it.
package com.google.firebase.storage;

public class FirebaseStorage {
    public static final String STORAGE_DIR_PROPERTY = "firebase.storage.dir";
    public static final String DEFAULT_STORAGE_DIR = "stubs/storage";

    private static FirebaseStorage instance;

    private FirebaseStorage() {
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }
}
