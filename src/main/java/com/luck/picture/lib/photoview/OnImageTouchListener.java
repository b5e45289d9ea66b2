/*
 * Contract for receiving an image view's raw touch events, split into press, move and release
 * callbacks.
 */
package com.luck.picture.lib.photoview;

import android.view.MotionEvent;

public interface OnImageTouchListener {

    void onTouchDown(MotionEvent event);

    void onTouchMove(MotionEvent event);

    void onTouchUp(MotionEvent e);

}
