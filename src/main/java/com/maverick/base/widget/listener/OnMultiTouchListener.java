package com.maverick.base.widget.listener;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class OnMultiTouchListener implements View.OnTouchListener {

    private long mIntervalTime = 200;

    private long mLastTouchTime = 0;

    private AtomicInteger mTouchCount = new AtomicInteger(0);

    private Runnable mRun = null;

    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the listener must be
     * created on such a thread.
     */
    private Handler mHandler = new Handler();


    private long getMultiTouchInterval() {
        return mIntervalTime;
    }

    public abstract void onTouchDown(View view, MotionEvent motionEvent);

    public abstract void onTouchUp(View view, MotionEvent motionEvent);

    public abstract void onMultiTouch(View view, MotionEvent motionEvent, int count);

    public abstract void onSingleClick(View view, MotionEvent motionEvent);

    public abstract void onDoubleClick(View view, MotionEvent motionEvent);

    /**
     * by default one fire on ACTION_DOWN when touch event happen.
     * you might handle this by passing action mode change in because
     * sometimes when handle how to handle single click, double  click and  multi touch,
     * we do not want click on ACTION_DOWN, instead we will handle the Action with ACTION_UP
     */
    private int mActionMode;

    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                view.setPressed(true);
                onTouchDown(view, motionEvent);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                view.setPressed(false);
                onTouchUp(view, motionEvent);
                break;
            default:
                break;
        }
        // Default mActionMode is 0, which equals ACTION_DOWN, so taps are counted on press unless
        // another action is passed in. getAction() is unmasked, so pointer actions with index bits
        // never match.
        if (motionEvent.getAction() == mActionMode) {
            final long touchTime = System.currentTimeMillis();
            mLastTouchTime = touchTime;
            mTouchCount.incrementAndGet();

            removeCallback();
            mRun = () -> {
                // Only the newest tap's runnable reports. With a 200 ms interval, taps at 0 and
                // 150 ms give one report at 350 ms with count 2.
                if (touchTime == mLastTouchTime) {
                    onMultiTouch(view, motionEvent, mTouchCount.get());
                    // Counts of three or more reach only onMultiTouch.
                    if (mTouchCount.get() == 1) {
                        onSingleClick(view, motionEvent);
                    } else if (mTouchCount.get() == 2) {
                        onDoubleClick(view, motionEvent);
                    }
                    // Resetting after the report starts the next burst at zero.
                    mTouchCount.set(0);
                }
            };
            mHandler.postDelayed(mRun, getMultiTouchInterval());
        }
        // Every event is consumed, so the view's own click handling never runs.
        return true;
    }

    public void removeCallback() {
        if (mRun != null) {
            // This drops every pending post on this handler, not just mRun.
            mHandler.removeCallbacksAndMessages(null);
            mRun = null;
        }
    }

    public OnMultiTouchListener() {

    }

    /**
     * pass interval time if speed change
     *
     * @param intervalTime thr double click time
     */
    public OnMultiTouchListener(long intervalTime) {
        mIntervalTime = intervalTime;
    }

    public OnMultiTouchListener(int actionMode) {
        mActionMode = actionMode;
    }

    public OnMultiTouchListener(long intervalTime, int actionMode) {
        mIntervalTime = intervalTime;
        mActionMode = actionMode;
    }
}
