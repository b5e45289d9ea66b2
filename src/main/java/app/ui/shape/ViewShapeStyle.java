/*
 * Applies ShapeStyle to one wrapped view by installing an oval or rounded-rectangle outline
 * provider with clip-to-outline enabled, or by setting a background colour and elevation. The
 * overloads without a Rect pass null, which makes the providers size the shape from the view's
 * visible area.
 */
package app.ui.shape;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;

public final class ViewShapeStyle implements ShapeStyle {
    public View view;

    public ViewShapeStyle(View view) {
        this.view = view;
    }

    @Override
    public void clearShapeStyle() {
        // Only clipping is turned off; the installed outline provider stays on the view and still
        // defines the shape of any elevation shadow.
        view.setClipToOutline(false);
    }

    @Override
    public void setOvalRectShape() {
        setOvalRectShape(null);
    }

    @Override
    public void setRoundRectShape(float radius) {
        setRoundRectShape(null, radius);
    }

    @Override
    public void setOvalRectShape(Rect margin) {
        view.setClipToOutline(true);
        // A new provider replaces whatever outline provider the view had, so the most recent shape
        // call wins.
        view.setOutlineProvider(new OvalOutlineProvider(margin));
    }

    @Override
    public void setRoundRectShape(Rect margin, float radius) {
        view.setClipToOutline(true);
        view.setOutlineProvider(new RoundRectOutlineProvider(radius, margin));
    }

    @Override
    public void setElevationShadow(float elevation) {
        // Replaces the view's background with solid black before raising it; the overload below
        // takes the colour from the caller instead.
        view.setBackgroundColor(Color.BLACK);
        ViewCompat.setElevation(view, elevation);
        // invalidate asks the view to redraw with its new background.
        view.invalidate();
    }

    @Override
    public void setElevationShadow(int shadowColor, float elevation) {
        view.setBackgroundColor(shadowColor);
        ViewCompat.setElevation(view, elevation);
        view.invalidate();
    }
}
