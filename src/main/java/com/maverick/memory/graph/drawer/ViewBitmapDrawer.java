/*
 * Lays out a view, then returns canvasView rendered as a bitmap.
 */
package com.maverick.memory.graph.drawer;

import android.graphics.Bitmap;
import android.view.View;

import com.maverick.base.kotlin_ext.BitmapViewExtKt;

public final class ViewBitmapDrawer {
        public static Bitmap layoutAndCapture(View view, int left, int top, int right, View canvasView) {
            // The bottom edge equals the measured height, not top plus it: top 10 with height 100
            // spans 90 pixels.
            view.layout(left, top, right, view.getMeasuredHeight());
            return BitmapViewExtKt.toBitmap(canvasView);
        }
    }
