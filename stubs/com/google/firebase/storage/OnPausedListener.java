/* Stand-in for com.google.firebase.storage.OnPausedListener (see UploadTask). */
package com.google.firebase.storage;

public interface OnPausedListener<ProgressT> {
    void onPaused(ProgressT snapshot);
}
