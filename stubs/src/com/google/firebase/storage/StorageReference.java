// Stand-in for the Firebase Storage SDK (not served here): a path to a file in the storage folder.
package com.google.firebase.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class StorageReference {
    private static final String BUCKET = "top-blogers";

    private final String path; // without a leading slash, "" for the root

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        StringBuilder childPath = new StringBuilder(path);
        for (String name : pathString.split("/")) {
            if (!name.isEmpty()) {
                childPath.append(childPath.length() == 0 ? "" : "/").append(name);
            }
        }
        return new StorageReference(childPath.toString());
    }

    public String getPath() {
        return "/" + path;
    }

    // The stand-in's way for FirebaseImageLoader to read the file (the real SDK downloads it).
    public InputStream openStream() throws IOException {
        String dir = System.getProperty(FirebaseStorage.STORAGE_DIR_PROPERTY, FirebaseStorage.DEFAULT_STORAGE_DIR);
        File file = new File(dir, path);
        if (!file.isFile()) {
            throw new IOException("Object does not exist at location: " + this + " (" + file + ")");
        }
        return new FileInputStream(file);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StorageReference && path.equals(((StorageReference) o).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return "gs://" + BUCKET + "/" + path;
    }
}
