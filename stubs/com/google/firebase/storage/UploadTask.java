/*
 * Stand-in for com.google.firebase.storage.UploadTask: copies the file into the local bucket
 * folder on the main looper, after the caller has added its listeners, then reports progress and
 * success (download URL: the file: URI of the stored copy), or failure when the file cannot be
 * read. It is never paused.
 */
package com.google.firebase.storage;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

public class UploadTask {
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private final List<OnSuccessListener<? super TaskSnapshot>> successListeners = new ArrayList<>();
    private final List<OnProgressListener<? super TaskSnapshot>> progressListeners = new ArrayList<>();

    UploadTask(final File source, final File destination) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                upload(source, destination);
            }
        });
    }

    private void upload(File source, File destination) {
        try {
            destination.getParentFile().mkdirs();
            Files.copy(source.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            for (OnFailureListener l : failureListeners) l.onFailure(e);
            return;
        }
        TaskSnapshot snapshot = new TaskSnapshot(Uri.fromFile(destination));
        for (OnProgressListener<? super TaskSnapshot> l : progressListeners) l.onProgress(snapshot);
        for (OnSuccessListener<? super TaskSnapshot> l : successListeners) l.onSuccess(snapshot);
    }

    /**
     * A listener added after the posted upload has run is never called here, unlike Firebase,
     * where a listener added to an already finished task is still called with its result.
     */
    public UploadTask addOnFailureListener(OnFailureListener listener) {
        failureListeners.add(listener);
        return this;
    }

    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        successListeners.add(listener);
        return this;
    }

    public UploadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        progressListeners.add(listener);
        return this;
    }

    public UploadTask addOnPausedListener(OnPausedListener<? super TaskSnapshot> listener) {
        return this;
    }

    public class TaskSnapshot {
        private final Uri downloadUrl;

        TaskSnapshot(Uri downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public Uri getDownloadUrl() {
            return downloadUrl;
        }
    }
}
