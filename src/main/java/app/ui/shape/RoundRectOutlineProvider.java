/*
 * Supplies a rounded-rectangle outline with a fixed corner radius, using the caller's Rect if one
 * is set and otherwise a rectangle at the origin the size of the view's visible area.
 */
package app.ui.shape;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class RoundRectOutlineProvider extends ViewOutlineProvider {

    public Rect bounds;
    public float radius;

    /**
     * Leaves bounds null, so getOutline sizes the shape from the view each time.
     */
    public RoundRectOutlineProvider(float radius) {
        this.radius = radius;
    }

    public RoundRectOutlineProvider(float radius, Rect margin) {
        this.radius = radius;
        this.bounds = margin;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        // A partly hidden view yields a rectangle only as large as its visible part, and an
        // entirely hidden one yields an empty rectangle.
        Rect r = new Rect(0, 0, (rect.right - rect.left) - 0, (rect.bottom - rect.top) - 0);
        outline.setRoundRect(bounds != null ? bounds : r, radius);
    }
}
