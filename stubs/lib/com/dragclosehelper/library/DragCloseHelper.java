/*
 * Stand-in for DragCloseHelper (com.dragclosehelper.library), not the library: it is published on
 * JitPack only, which the registry this build uses does not reach. Dragging the content down
 * shrinks it and fades the parent's background; letting go far enough down finishes the activity,
 * otherwise the content springs back. Only what the app calls is here.
 */
package com.dragclosehelper.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class DragCloseHelper {
    private static final float MIN_SCALE = 0.4f;
    private static final int CLOSE_DISTANCE_DP = 120;
    private static final long RESET_DURATION_MS = 200L;

    /** Told how a drag goes; intercept returning true keeps the helper out of the touch. */
    public interface DragCloseListener {
        boolean intercept();

        void dragStart();

        /** percent runs from 0 (in place) to 1 (moved down by the parent's height). */
        void dragging(float percent);

        void dragCancel();

        void dragClose(boolean isShareElementMode);
    }

    private final Activity activity;
    private final int touchSlop;
    private final float closeDistance;
    private View parentView;
    private View childView;
    private DragCloseListener listener;
    private float downX;
    private float downY;
    private boolean dragging;
    private ValueAnimator resetAnimator;

    public DragCloseHelper(Activity activity) {
        this.activity = activity;
        this.touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        this.closeDistance = CLOSE_DISTANCE_DP * activity.getResources().getDisplayMetrics().density;
    }

    /** parent's background fades while child moves and shrinks. */
    public void setDragCloseViews(View parent, View child) {
        this.parentView = parent;
        this.childView = child;
    }

    public void setDragCloseListener(DragCloseListener listener) {
        this.listener = listener;
    }

    /** Feed every touch of the activity here; true when the helper used it. */
    public boolean handleEvent(MotionEvent event) {
        if (parentView == null || childView == null) {
            return false;
        }
        if (listener != null && listener.intercept()) {
            if (dragging) {
                springBack();
            }
            return false;
        }
        if (resetAnimator != null && resetAnimator.isRunning()) {
            return dragging;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (dragging) {
                    springBack();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                if (!dragging) {
                    if (event.getPointerCount() > 1 || dy <= touchSlop || dy <= Math.abs(dx)) {
                        return false;
                    }
                    dragging = true;
                    cancelChildren(event);
                    if (listener != null) {
                        listener.dragStart();
                    }
                }
                applyDrag(dx, Math.max(0f, dy));
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP
                        && event.getRawY() - downY >= closeDistance) {
                    dragging = false;
                    if (listener != null) {
                        listener.dragClose(false);
                    }
                    activity.finish();
                    activity.overridePendingTransition(0, android.R.anim.fade_out);
                } else {
                    springBack();
                }
                return true;
            default:
                return dragging;
        }
    }

    private void applyDrag(float dx, float dy) {
        int height = parentView.getHeight();
        float percent = height > 0 ? Math.min(1f, dy / height) : 0f;
        float scale = 1f - percent * (1f - MIN_SCALE);
        childView.setTranslationX(dx);
        childView.setTranslationY(dy);
        childView.setScaleX(scale);
        childView.setScaleY(scale);
        Drawable background = parentView.getBackground();
        if (background != null) {
            background.mutate().setAlpha((int) (255 * (1f - percent)));
        }
        if (listener != null) {
            listener.dragging(percent);
        }
    }

    /** Animates the child back in place, then reports dragCancel. */
    private void springBack() {
        final float startX = childView.getTranslationX();
        final float startY = childView.getTranslationY();
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(RESET_DURATION_MS);
        animator.addUpdateListener(animation -> {
            float f = (float) animation.getAnimatedValue();
            applyDrag(startX * f, startY * f);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dragging = false;
                resetAnimator = null;
                if (listener != null) {
                    listener.dragCancel();
                }
            }
        });
        resetAnimator = animator;
        animator.start();
    }

    /** Children that saw the start of the gesture are told it is over. */
    private void cancelChildren(MotionEvent event) {
        MotionEvent cancel = MotionEvent.obtain(event);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        activity.getWindow().superDispatchTouchEvent(cancel);
        cancel.recycle();
    }
}
