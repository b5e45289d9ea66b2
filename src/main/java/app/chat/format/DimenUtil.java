/*
 * Converts a dimension resource id into whole pixels through the application context's resources.
 * Every other method delegates to getDimenPixelSize, so all of them return the same value for the
 * same id.
 */
package app.chat.format;

import com.maverick.base.util.AppContext;

public final class DimenUtil {

    public static int getDimenPixelSize(int resId) {
        // getDimensionPixelSize rounds the scaled size to an int, keeping any non-zero size at
        // least one pixel; an unknown id throws Resources.NotFoundException.
        return AppContext.getContext().getResources().getDimensionPixelSize(resId);
    }

    /*
     * The same lookup under the other names the callers use.
     */
    public static int getPixelSize(int resId) {
        return getDimenPixelSize(resId);
    }

    public static int getDimenPx(int resId) {
        return getDimenPixelSize(resId);
    }

    public static int getDimenPixel(int resId) {
        return getDimenPixelSize(resId);
    }

    public static int getDimensionPixelSize(int resId) {
        return getDimenPixelSize(resId);
    }

    public static int getDimen(int resId) {
        return getDimenPixelSize(resId);
    }

    public static int dimen(int resId) {
        return getDimenPixelSize(resId);
    }
}
