/*
 * Supplies an oval outline for a view, using a caller-given Rect when present and otherwise the
 * largest circle centred in the view's visible width and height. ViewShapeStyle installs it along
 * with clip-to-outline, so the view is clipped to that shape.
 */
package app.ui.shape;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class OvalOutlineProvider extends ViewOutlineProvider {

    /**
     * When null, getOutline recomputes the circle from the view on every call instead of using a
     * fixed rectangle.
     */
    public Rect bounds;

    public OvalOutlineProvider(Rect margin) {
        this.bounds = margin;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        Rect oval = bounds;
        if (oval == null) {
            int width, height;
            Rect rect = new Rect();
            // Only the width and height of the visible screen rectangle are used, so the circle
            // sits in the view's local space starting at the origin.
            view.getGlobalVisibleRect(rect);
            width = rect.right - rect.left;
            height = rect.bottom - rect.top;

            // largest circle centred on the shorter side
            int m;
            Rect r;
            // For a 200 by 100 view, m is 100 minus 50, giving Rect(50, 0, 150, 100), a 100-pixel
            // circle centred horizontally.
            if (width > height) {
                m = width / 2 - height / 2;
                // height / 2 * 2 drops the odd pixel; a height of 101 gives a bottom edge of 100.
                r = new Rect(m, 0, width / 2 + height / 2, height / 2 * 2);
            } else {
                m = height / 2 - width / 2;
                r = new Rect(0, m, width / 2 * 2, height / 2 + width / 2);
            }
            oval = r;
        }
        outline.setOval(oval);
    }
}
