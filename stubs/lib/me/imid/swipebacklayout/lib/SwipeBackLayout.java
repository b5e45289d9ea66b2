/*
 * Stand-in for SwipeBackLayout (me.imid.swipebacklayout), not the library: it is not served by the
 * Maven registry this build uses. A drag from the left edge moves the content to the right; let go
 * past a third of the width (or flung right) it slides out, else it slides back. Built on
 * androidx ViewDragHelper. Only what the app calls is here.
 */
package me.imid.swipebacklayout.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

public class SwipeBackLayout extends FrameLayout {
    /** Edge flag passed to onEdgeTouch: the drag started at the left edge. */
    private static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;
    private static final float SCROLL_THRESHOLD = 0.3f;
    private static final int SCRIM_MAX_ALPHA = 0x99;

    private final ViewDragHelper dragHelper;
    private final List<SwipeListener> listeners = new ArrayList<>();
    private final Paint scrimPaint = new Paint();
    private boolean enableGesture = true;
    private View capturedView;
    private int capturedLeft;
    private float scrollPercent;
    private boolean overThresholdReported;
    private boolean swipedBackReported;

    /** Told about a swipe as it goes. */
    public interface SwipeListener {
        /** state is 0 idle, 1 dragging, 2 settling; scrollPercent runs from 0 to 1. */
        void onScrollStateChange(int state, float scrollPercent);

        void onEdgeTouch(int edgeFlag);

        /** The content was dragged past the point where letting go closes it. */
        void onScrollOverThreshold();
    }

    /** Also told when the content has slid all the way out. */
    public interface SwipeListenerEx extends SwipeListener {
        void onContentViewSwipedBack();
    }

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        // Fixed to the left edge here, while the library lets the caller pick the right, bottom or
        // all edges.
        dragHelper.setEdgeTrackingEnabled(EDGE_LEFT);
        scrimPaint.setColor(Color.BLACK);
        setWillNotDraw(false);
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    /** Width in pixels of the left strip where a swipe may start. */
    public void setEdgeSize(int size) {
        dragHelper.setEdgeSize(size);
    }

    public void addSwipeListener(SwipeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeSwipeListener(SwipeListener listener) {
        listeners.remove(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enableGesture) {
            return super.onInterceptTouchEvent(event);
        }
        try {
            return dragHelper.shouldInterceptTouchEvent(event);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            // Pointer ids out of step after a multi-touch; treat as not ours.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture) {
            return super.onTouchEvent(event);
        }
        try {
            dragHelper.processTouchEvent(event);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            return false;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Keep a moved content where the drag left it.
        if (capturedView != null && capturedView.getParent() == this && capturedLeft != capturedView.getLeft()) {
            capturedView.offsetLeftAndRight(capturedLeft - capturedView.getLeft());
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        // Only the scrim is painted beside the moved content, while the library also draws an edge
        // shadow drawable there.
        if (child == capturedView && scrollPercent > 0f && child.getLeft() > 0) {
            scrimPaint.setAlpha((int) (SCRIM_MAX_ALPHA * (1f - scrollPercent)));
            canvas.drawRect(0, 0, child.getLeft(), getHeight(), scrimPaint);
        }
        return result;
    }

    private List<SwipeListener> listenersSnapshot() {
        return new ArrayList<>(listeners);
    }

    private final class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            boolean edge = dragHelper.isEdgeTouched(EDGE_LEFT, pointerId);
            if (enableGesture && edge) {
                overThresholdReported = false;
                swipedBackReported = false;
                for (SwipeListener listener : listenersSnapshot()) {
                    listener.onEdgeTouch(EDGE_LEFT);
                }
                return true;
            }
            return false;
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            capturedView = capturedChild;
            capturedLeft = capturedChild.getLeft();
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return enableGesture ? 1 : 0;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.min(getWidth(), Math.max(0, left));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            capturedLeft = left;
            int width = getWidth();
            scrollPercent = width > 0 ? Math.min(1f, Math.abs((float) left / width)) : 0f;
            if (scrollPercent < SCROLL_THRESHOLD) {
                overThresholdReported = false;
            }
            invalidate();
            int state = dragHelper.getViewDragState();
            List<SwipeListener> snapshot = listenersSnapshot();
            for (SwipeListener listener : snapshot) {
                listener.onScrollStateChange(state, scrollPercent);
            }
            if (scrollPercent >= SCROLL_THRESHOLD && !overThresholdReported
                    && state == ViewDragHelper.STATE_DRAGGING) {
                overThresholdReported = true;
                for (SwipeListener listener : snapshot) {
                    listener.onScrollOverThreshold();
                }
            }
            // Reaching full width only notifies SwipeListenerEx listeners here, while the library,
            // attached to an activity, also finishes that activity with no transition.
            if (scrollPercent >= 1f && !swipedBackReported) {
                swipedBackReported = true;
                for (SwipeListener listener : snapshot) {
                    if (listener instanceof SwipeListenerEx) {
                        ((SwipeListenerEx) listener).onContentViewSwipedBack();
                    }
                }
            }
        }

        @Override
        public void onViewDragStateChanged(int state) {
            for (SwipeListener listener : listenersSnapshot()) {
                listener.onScrollStateChange(state, scrollPercent);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            boolean close = xvel > 0 || (xvel == 0 && scrollPercent > SCROLL_THRESHOLD);
            // Settles at exactly the layout width, while the library adds its shadow width and a
            // small overscroll distance when closing.
            dragHelper.settleCapturedViewAt(close ? getWidth() : 0, releasedChild.getTop());
            invalidate();
        }
    }
}
