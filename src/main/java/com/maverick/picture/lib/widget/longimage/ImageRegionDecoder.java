/*
 * Contract for decoding parts of an image: init prepares from a Context and Uri and returns a
 * Point, decodeRegion then takes a Rect and a sample size, and isReady and recycle report on and
 * end that prepared state.
 */
package com.maverick.picture.lib.widget.longimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

public interface ImageRegionDecoder {
    Point init(Context context, Uri uri) throws Exception;
    Bitmap decodeRegion(Rect rect, int sampleSize);
    boolean isReady();
    void recycle();
}
