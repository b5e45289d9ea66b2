/*
 * TextView that centres its left compound drawable together with the text. Before the normal
 * drawing, it measures the text width, adds the drawable width and the padding between them, and
 * shifts the canvas right by half of the leftover view width. Without a left drawable it draws
 * exactly like AppCompatTextView.
 */
package com.maverick.snap_ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class DrawableCenterTextView extends AppCompatTextView {
    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Index 0 of getCompoundDrawables is the left drawable. Top, right and bottom are ignored.
        Drawable drawableLeft = getCompoundDrawables()[0];

        if (drawableLeft != null) {

            CharSequence text = getText();

//      测量文本的宽度
            TextPaint textPaint = getPaint();
            float textWidth = textPaint.measureText(text, 0, text.length());

            int drawablePadding = getCompoundDrawablePadding();

            int drawableWidth = drawableLeft.getIntrinsicWidth();

            float bodyWidth = textWidth + drawableWidth + drawablePadding;

            // For example, a view 300 wide with text 100, drawable 24 and padding 8 gives a body
            // of 132 and a shift of 84. Everything super draws afterwards moves by this amount.
            canvas.translate((getWidth() - bodyWidth) / 2, 0);

        }

        super.onDraw(canvas);
    }
}
