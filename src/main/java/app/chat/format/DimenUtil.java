package app.chat.format;

import com.maverick.base.util.AppContext;

public final class DimenUtil {

    /**
     * The size is rounded to whole pixels, and a nonzero dimension never becomes 0.
     */
    public static int getDimenPixelSize(int resId) {
        return AppContext.getContext().getResources().getDimensionPixelSize(resId);
    }
}
