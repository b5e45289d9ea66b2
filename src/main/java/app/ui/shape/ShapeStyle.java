/*
 * Declares operations that clip a view to an oval or rounded-rectangle outline, optionally given
 * by a Rect, that turn that clipping off, and that set an elevation shadow with a default or
 * chosen colour.
 */
package app.ui.shape;

import android.graphics.Rect;

public interface ShapeStyle {
    public void clearShapeStyle();


    public void setOvalRectShape();


    public void setOvalRectShape(Rect margin);


    public void setRoundRectShape(float radius);


    public void setRoundRectShape(Rect margin, float radius);


    public void setElevationShadow(float elevation);


    public void setElevationShadow(int shadowColor, float elevation);

}
