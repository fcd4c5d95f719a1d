/*
 * Stand-in for Firebase Storage (com.google.firebase.storage), which is not served outside
 * Google's Android repository. A bucket "gs://name" is the local folder
 * ${java.io.tmpdir}/name; uploads are file copies into it (see UploadTask).
 */
package com.google.firebase.storage;

import android.net.Uri;

import java.io.File;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReferenceFromUrl(String url) {
        Uri gs = Uri.parse(url);
        File bucket = new File(System.getProperty("java.io.tmpdir"), gs.getAuthority());
        String path = gs.getPath() == null ? "" : gs.getPath();
        return new StorageReference(new File(bucket, path));
    }
}
