/*
 * Reports whether an image view's tag, as a string, is empty.
 */
package com.maverick.chat.viewholder;

import android.text.TextUtils;
import android.widget.ImageView;

public final class ImageViewHolderUtil {

    public static boolean isTagEmpty(ImageView imageView) {
        // Precondition: the tag is non-null.
        String tag = imageView.getTag().toString();
        if (TextUtils.isEmpty(tag)) {
            return true;
        }
        return false;
    }

}
