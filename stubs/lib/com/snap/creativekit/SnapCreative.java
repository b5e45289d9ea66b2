/*
 * Stand-in for Snap Kit (Creative Kit, com.snap.creativekit), not the library: Snap Kit is not served by the Maven registry
 * this build uses. Nothing is sent to Snapchat: a send with a completion callback reports failure.
 */
package com.snap.creativekit;

import android.content.Context;

import com.snap.creativekit.api.SnapCreativeKitApi;
import com.snap.creativekit.media.SnapMediaFactory;

public final class SnapCreative {
    private SnapCreative() {
    }

    public static SnapCreativeKitApi getApi(Context context) {
        return new SnapCreativeKitApi();
    }

    public static SnapMediaFactory getMediaFactory(Context context) {
        return new SnapMediaFactory();
    }
}
