/*
 * Media scan completion listener whose callback ignores the path and Uri.
 */
package com.maverick.base.util;

import android.media.MediaScannerConnection;
import android.net.Uri;

class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public MediaScanListener() {
    }

    @Override
    public void onScanCompleted(String str, Uri uri) {
    }
}
