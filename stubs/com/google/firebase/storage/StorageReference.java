/* Stand-in for com.google.firebase.storage.StorageReference: a file in the local bucket folder. */
package com.google.firebase.storage;

import android.net.Uri;

import java.io.File;

public class StorageReference {
    private final File file;

    StorageReference(File file) {
        this.file = file;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(new File(file, pathString));
    }

    /**
     * Reads the URI's path as a local file, unlike Firebase, which also reads content URIs.
     */
    public UploadTask putFile(Uri uri) {
        return new UploadTask(new File(uri.getPath()), file);
    }
}
