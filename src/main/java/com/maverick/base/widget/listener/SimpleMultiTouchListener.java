/*
 * Passes each of its three constructors straight to the matching OnMultiTouchListener constructor
 * and gives all five touch callbacks empty bodies.
 */
package com.maverick.base.widget.listener;

import android.view.MotionEvent;
import android.view.View;

/**
 * OnMultiTouchListener with empty callbacks, so subclasses override only the events they need.
 */
public abstract class SimpleMultiTouchListener extends OnMultiTouchListener {

    public SimpleMultiTouchListener() {
        super();
    }

    public SimpleMultiTouchListener(long intervalTime) {
        super(intervalTime);
    }

    public SimpleMultiTouchListener(long intervalTime, int actionMode) {
        super(intervalTime, actionMode);
    }

    /**
     * A subclass that overrides one callback leaves the other four as no-ops, so the events it
     * does not handle are dropped with no effect.
     */
    @Override
    public void onTouchDown(View view, MotionEvent motionEvent) {
    }

    @Override
    public void onTouchUp(View view, MotionEvent motionEvent) {
    }

    @Override
    public void onMultiTouch(View view, MotionEvent motionEvent, int count) {
    }

    @Override
    public void onSingleClick(View view, MotionEvent motionEvent) {
    }

    @Override
    public void onDoubleClick(View view, MotionEvent motionEvent) {
    }
}
