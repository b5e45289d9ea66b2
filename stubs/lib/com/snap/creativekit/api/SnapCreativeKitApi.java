/*
 * Stand-in for Snap Kit (Creative Kit, com.snap.creativekit), not the library: Snap Kit is not served by the Maven registry
 * this build uses. Nothing is sent to Snapchat: a send with a completion callback reports failure.
 */
package com.snap.creativekit.api;

import android.os.Handler;
import android.os.Looper;

import com.snap.creativekit.models.SnapContent;

/** Sends snap content. Here nothing reaches Snapchat. */
public final class SnapCreativeKitApi {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SnapCreativeKitApi() {
    }

    /** Without a callback there is no one to tell, so the content is dropped. */
    public void send(SnapContent content) {
    }

    /** Reports UNAVAILABLE to the callback on the main thread. */
    public void sendWithCompletionHandler(SnapContent content, SnapCreativeKitCompletionCallback callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(() -> callback.onSendFailed(SnapCreativeKitSendError.UNAVAILABLE));
    }
}
