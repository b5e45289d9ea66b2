/*
 * A recycler view that, on each touch, records whether the finger is now lower than where it went
 * down. It exposes this in the public mIsScrollDown flag before normal touch handling runs.
 */
package com.maverick.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollDetachRecyclerView extends RecyclerView {

    public boolean mIsScrollDown = false;
    private float mLastY;
    private static final String TAG = "SDRecyclerView";

    public ScrollDetachRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public ScrollDetachRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollDetachRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // mLastY is only set on ACTION_DOWN, so this compares against the touch-down
                // point: down at 500, move to 520 gives true, and a later move to 490 gives false.
                mIsScrollDown = ev.getRawY() > mLastY;
                Log.e(TAG, "mIsScrollDown == " + mIsScrollDown);
                break;
            case MotionEvent.ACTION_DOWN:
                // Reset on each new gesture so a direction from the previous one is not carried
                // over.
                mIsScrollDown = false;
                mLastY = ev.getRawY();
                break;
        }

        return super.onTouchEvent(ev);
    }
}
