/*
 * Converts a dimension resource id to whole pixels through the holder's context.
 */
package com.maverick.chat.viewholder;

public final class DimenUtils {
    public static int resolvePixelSize(TextMessageHolder holder, int dimen){
        return holder.getContext().getResources().getDimensionPixelSize(dimen);
    }
}
