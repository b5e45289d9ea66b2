/*
 * Lets the user pull the first child down to dismiss it, using a ViewDragHelper whose callback
 * reads the layout's listener, fling threshold and alpha flag. onInterceptTouchEvent captures
 * child 0 only for a downward move past the touch slop; onTouchEvent then feeds events to the
 * helper, and the callback tracks how far the child has moved as a fraction of the layout height.
 * On release the child always settles back to the top-left corner. When the release dismisses, the
 * whole layout also plays an exit animation and ends at alpha 0 while staying in the view
 * hierarchy. resetDragPara restores visibility and a fresh drag state.
 */
package com.maverick.base.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.maverick.base.util.LogUtil;
import com.maverick.lobby.R;

public class PullDismissNoRemoveViewLayout extends FrameLayout {
    public static String TAG = "PullDismissNoRemoveViewLayout";

    /**
     * Null in the layout editor, where init returns early; computeScroll checks for that.
     */
    private ViewDragHelper dragHelper;
    /**
     * Downward fling speed in pixels per second that dismisses when combined with more than 20% of
     * the drag; it starts at the platform's scaled minimum fling velocity.
     */
    private float minFlingVelocity;
    /**
     * When true, the dragged child fades as it moves; off by default.
     */
    private boolean animateAlpha;

    /**
     * Y of the last ACTION_DOWN in this layout's coordinates, reset to 0 on up or cancel; the
     * downward distance is measured from it.
     */
    private float verticalTouchSlop = 0;

    private Listener listener;

    public PullDismissNoRemoveViewLayout(Context context) {
        super(context);
        init(context);
    }

    public PullDismissNoRemoveViewLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullDismissNoRemoveViewLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PullDismissNoRemoveViewLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                                         int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        if (isInEditMode()) {
            return;
        }

        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        dragHelper = ViewDragHelper.create(this, new ViewDragCallback(this));
    }

    /**
     * Drives settle animations started by settleCapturedViewAt: each frame moves the child one
     * step and, while settling continues, schedules another frame.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        if (dragHelper != null) {
            if (dragHelper.continueSettling(true)) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
    }

    /**
     * Claims the gesture only for a downward pull: with a touch slop of 24 px, a down at y=100
     * followed by a move to y=130 gives 30 > 24, while an upward move stays negative and is never
     * claimed. Even then, capture needs the helper to be idle, the helper to see vertical slop
     * itself, and the listener not to veto it. Any exception is logged and the event is left to
     * the children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean isScroll = false;
        try {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    verticalTouchSlop = ev.getY();
                    if (listener != null) {
                        listener.onTapDown();
                    }

                    LogUtil.info(TAG, "onInterceptTouchEvent()---   MotionEvent.ACTION_DOWN");
                    // fall through: a down event is also checked against the touch slop
                case MotionEvent.ACTION_MOVE:
                    // On ACTION_DOWN this is 0, so the down event itself never starts a drag.
                    float vD = ev.getY() - verticalTouchSlop;
                    LogUtil.info(TAG,
                            "onInterceptTouchEvent()---  MotionEvent.ACTION_MOVE" + "&& event.getY() = " + ev.getY() + "&& verticalTouchSlop = " + verticalTouchSlop + "&& dy = " + vD + "&& getTouchSlop() = " + dragHelper.getTouchSlop());
                    if (vD > dragHelper.getTouchSlop()) {
                        isScroll = true;
                    }

                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    LogUtil.info(TAG, "onInterceptTouchEvent()---   MotionEvent.ACTION_UP");
                    verticalTouchSlop = 0;
                    break;
            }

            LogUtil.info(TAG,
                    "onInterceptTouchEvent()---  shouldInterceptTouchEvent(event) = " + dragHelper.shouldInterceptTouchEvent(ev) + " &&  pullingDown = " + isScroll);

            if (!dragHelper.shouldInterceptTouchEvent(ev) && isScroll) {
                if (dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE
                        && dragHelper.checkTouchSlop(ViewDragHelper.DIRECTION_VERTICAL)) {
                    View child = getChildAt(0);
                    // A true result from onShouldInterceptTouchEvent vetoes the capture.
                    if (child != null && (listener == null || !listener.onShouldInterceptTouchEvent())) {
                        // Captures directly by pointer id, so the callback's tryCaptureView is not
                        // consulted on this path.
                        dragHelper.captureChildView(child, ev.getPointerId(0));
                        LogUtil.info(TAG, "onInterceptTouchEvent()---  captureChildView ");
                        // Intercepts only if the capture put the helper into the dragging state;
                        // from then on the events arrive at onTouchEvent.
                        return dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING;
                    }
                    LogUtil.info(TAG, "onInterceptTouchEvent()---  child = null");
                }
            }
        } catch (Exception e) {
            LogUtil.info(TAG, "onInterceptTouchEvent()---  Exception ");
        }
        return false;
    }

    /**
     * Hands every event to the helper and consumes it only while a child is captured, so a drag
     * continues here after interception.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return dragHelper.getCapturedView() != null;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setMinFlingVelocity(float minFlingVelocity) {
        this.minFlingVelocity = minFlingVelocity;
    }

    public void setAnimateAlpha(boolean animateAlpha) {
        this.animateAlpha = animateAlpha;
    }

    /**
     * Hooks for the host: onShouldInterceptTouchEvent returning true blocks a pull from starting,
     * and onDismissed follows a dismissing release once the settle ends.
     */
    public interface Listener {
        void onTapDown();

        void onViewDragStateChanged(int state);

        void onResetDragPara();

        boolean onShouldInterceptTouchEvent();

        void onDismissed();
    }

    /**
     * Keeps per-drag state: the captured child, its top at capture, the fraction of the layout
     * height dragged, and whether the release dismissed.
     */
    public static class ViewDragCallback extends ViewDragHelper.Callback {
        private View capturedView;
        private int startTop;
        private PullDismissNoRemoveViewLayout pullDismissLayout;
        private float dragPercent;
        private boolean dismissed;

        private ViewDragCallback(PullDismissNoRemoveViewLayout pullDismissLayout) {
            this.pullDismissLayout = pullDismissLayout;
            dragPercent = 0f;
            dismissed = false;
        }

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Refuses any capture once a child has been captured, since capturedView is not
            // cleared here; the new callback created by resetDragPara starts empty again.
            return capturedView == null;
        }

        @Override
        public void onViewCaptured(@NonNull View capturedChild, int activePointerId) {
            capturedView = capturedChild;
            // Distance is measured from this top, so a drag that starts at an offset still begins
            // at 0%.
            startTop = capturedView.getTop();
            dragPercent = 0f;
            dismissed = false;
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (pullDismissLayout.listener != null) {
                pullDismissLayout.listener.onViewDragStateChanged(state);
            }
            if (capturedView != null) {
                // The helper goes idle when the settle animation ends, so onDismissed fires after
                // the child reaches its target, not at release.
                if (dismissed && state == ViewDragHelper.STATE_IDLE) {
                    if (pullDismissLayout.listener != null) {
                        pullDismissLayout.listener.onDismissed();
                    }
                }
            }
            LogUtil.info(TAG, "onViewDragStateChanged()---   ");
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xVel, float yVel) {
            int minLeftAt = pullDismissLayout.getWidth();
            int minTopAt = pullDismissLayout.getHeight();
            dismissed = false;
            // Dismiss at half the layout height, or past 20% with a downward fling faster than
            // minFlingVelocity. With height 1000, a drag of 520 px dismisses; 300 px dismisses
            // only with such a fling.
            if (dragPercent >= 0.5f || (yVel > pullDismissLayout.minFlingVelocity && dragPercent > 0.2f)) {
                dismissed = true;
            }

            if (dismissed) {
                Animation smallAnim = AnimationUtils.loadAnimation(pullDismissLayout.getContext(),
                        R.anim.search_media_in_room_win_center_to_bottom_anim);
                smallAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Keeps the layout invisible after the animation, until resetDragPara sets
                        // alpha back to 1.
                        pullDismissLayout.setAlpha(0);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                pullDismissLayout.startAnimation(smallAnim);
                // The child still settles back to 0,0. The layout itself is hidden by the exit
                // animation and by the alpha 0 set when it ends, and it is not removed.
                pullDismissLayout.dragHelper.settleCapturedViewAt(0, 0);
            } else {
                pullDismissLayout.dragHelper.settleCapturedViewAt(0, 0);
                pullDismissLayout.invalidate();
                LogUtil.info(TAG, "onViewReleased 222");
            }
        }

        @Override
        @SuppressLint("NewApi")
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            int dragHeight = pullDismissLayout.getHeight();
            // Fraction of the layout height moved. For example, startTop 0, top 250 and height
            // 1000 give 0.25, and with animateAlpha the child's alpha becomes 0.75. A zero height
            // leaves the previous fraction in place.
            int canDragHeight = Math.abs(top - startTop);
            if (dragHeight > 0) {
                dragPercent = (float) canDragHeight / (float) dragHeight;
            }
            if (pullDismissLayout.animateAlpha) {
                changedView.setAlpha(1f - dragPercent);
                pullDismissLayout.invalidate();
            }

            LogUtil.info(TAG, "onViewPositionChanged()---   ");
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // keep the view from moving above the top edge
            return top < 0 ? 0
                    : top;
        }
    }

    /**
     * Undoes a dismissal: restores full opacity and swaps in a new helper and callback, which
     * drops the captured child, start top, drag fraction and dismissed flag.
     */
    public void resetDragPara() {
        setAlpha(1);
        dragHelper = ViewDragHelper.create(this, new ViewDragCallback(this));
    }

}
