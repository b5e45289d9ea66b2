/*
 * Decodes the image behind a Uri into one Bitmap, using the given Context, and may throw any
 * exception.
 */
package com.maverick.picture.lib.widget.longimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public interface ImageDecoder {
    Bitmap decode(Context context, Uri uri) throws Exception;
}
