// Stand-in for Firebase Storage (the cloud bucket is another service, not rebuilt here): the bucket
// is a folder on this machine, named by the system property algo.storage.dir (by default
// stubs/storage under the working directory); see StorageReference.
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {
    static final String DIR_PROPERTY = "algo.storage.dir";

    private static FirebaseStorage instance;

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    private FirebaseStorage() {
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    /** Read on each lookup, so the folder may be named after the first reference is taken. */
    File getRoot() {
        return new File(System.getProperty(DIR_PROPERTY, "stubs/storage"));
    }
}
