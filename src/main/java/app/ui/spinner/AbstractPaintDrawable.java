/*
 * Base drawable that owns one anti-aliased fill Paint with a fixed starting colour and routes
 * alpha and colour-filter changes to it, so subclasses only need to draw with that paint.
 */
package app.ui.spinner;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public abstract class AbstractPaintDrawable extends Drawable {
    public Paint paint;

    public AbstractPaintDrawable() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // The starting colour is fully opaque; subclasses may change the paint's alpha while
        // drawing.
        paint.setColor(0xffaaaaaa);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Always reports TRANSLUCENT, whatever the paint's current alpha.
        return PixelFormat.TRANSLUCENT;
    }
}
