/*
 * Runnable that sets up to three text views to the smallest of their current pixel text sizes and
 * then shows each non-null one. The first view must not be null, while a null second or third view
 * counts as 16dp in pixels, so it can lower the minimum but never raise it.
 */
package com.maverick.profile.activity;

import android.util.TypedValue;
import android.widget.TextView;

import com.maverick.base.kotlin_ext.ViewExtCalls;

import kotlin.collections.CollectionsKt;

/* Applies the smallest text size among the views to all of them. */
public final class TextSizeSyncer implements Runnable {
    public final TextView first;
    public final TextView second;
    public final TextView third;

    public TextSizeSyncer(TextView first, TextView second, TextView third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override // java.lang.Runnable
    public final void run() {
        TextView textView = this.first;
        TextView textView2 = this.second;
        TextView textView3 = this.third;
        // Read without a null check, so the first view is required.
        float textSize = textView.getTextSize();
        Float f = null;
        Float f1 = textView2 == null ? null : Float.valueOf(textView2.getTextSize());
        // A null second view contributes 16dp converted to pixels, for example 48px where one dp
        // is 3px.
        float f2 = f1 == null ? ViewExtCalls.dpToPx(16.0f) : f1.floatValue();
        if (textView3 != null) {
            f = Float.valueOf(textView3.getTextSize());
        }
        // Example with one dp as 3px: sizes 54px, null and 42px give min(54, min(48, 42)) = 42px
        // for all three views.
        float min = Math.min(textSize, Math.min(f2, f == null ? ViewExtCalls.dpToPx(16.0f) : f.floatValue()));
        for (TextView textView4 : CollectionsKt.listOf(new TextView[]{textView, textView2, textView3})) {
            if (textView4 != null) {
                // Pixels, because getTextSize already returns pixels; passing sp here would scale
                // the value a second time.
                textView4.setTextSize(TypedValue.COMPLEX_UNIT_PX, min);
            }
            // A null entry is skipped by both checks, so it is neither resized nor shown.
            if (textView4 != null) {
                ViewExtCalls.setVisible(textView4, true);
            }
        }
    }
}
