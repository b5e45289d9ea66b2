/*
 * A RecyclerView whose scrolling can be switched off for the current gesture. dispatchTouchEvent
 * reports every move to an optional ITapListener, then drops moves while scrolling is disabled. An
 * up or cancel turns scrolling back on, so setScroll(false) lasts only until the gesture ends.
 * Exceptions during dispatch are logged and the event is reported as unhandled.
 */
package com.maverick.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.maverick.base.util.LogUtil;

public class ScrollOrNotRecyclerView extends RecyclerView {
    private String TAG = "ScrollOrNotRecyclerView";
    private boolean mIsCanScroll = true;
    private ITapListener mITapListener;

    public ScrollOrNotRecyclerView(Context context) {
        super(context);
    }

    public void setScroll(boolean isCanScroll) {
        mIsCanScroll = isCanScroll;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        try {
            switch (e.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // The listener sees moves even while scrolling is off.
                    if (null != mITapListener) {
                        mITapListener.moveAction(e);
                    }
                    if (!mIsCanScroll) {
                        // Returns false before RecyclerView sees the move, so the list does not
                        // scroll and its children get no move event.
                        return mIsCanScroll;
                    } else {
                        mIsCanScroll = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mIsCanScroll = true;
                    break;
            }
            return super.dispatchTouchEvent(e);
        } catch (Exception e1){
            LogUtil.info(TAG,"Exception = "+e1.getMessage());
            return false;
        }

    }

    public void setTapListener(ITapListener mITapListener) {
        this.mITapListener = mITapListener;
    }

    public void removeTapListener() {
        this.mITapListener = null;
    }

    public interface ITapListener {

        public void moveAction(MotionEvent event);

        public void downAction(MotionEvent event);

        public void upAction(MotionEvent event);
    }

    public ScrollOrNotRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
