/*
 * A load-more footer for the SmartRefreshLayout library that shows an indeterminate progress bar
 * while loading and hides it at the end. The layout hands over its kernel in onInitialized.
 * onReleased and onStartAnimator make the spinner visible. onFinish hides it and returns how long
 * the finished state lasts. onMeasure keeps default vertical padding until it has recorded the
 * tallest child's height, then sets padding from that height whenever the layout gives an exact
 * height.
 */
package com.maverick.base.widget.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.maverick.lobby.R;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

/*****
  * The default implementation of the loading component at the bottom
  * 底部默认的加载组件的实现
  */
public class DefaultFooter extends SimpleComponent implements RefreshFooter {

    /**
     * Returned by onFinish; the refresh layout treats it as the time in milliseconds to hold the
     * finished state.
     */
    public int mFinishDuration = 600;
    /**
     * Vertical padding fallback. onMeasure replaces it with the view's own padding or with 20dp.
     */
    public int mPaddingTop = 20;
    public int mPaddingBottom = 20;
    /**
     * Zero until a measure pass finds a child taller than zero, then the tallest child's measured
     * height. It stays fixed after that, because the scan runs only while it is zero.
     */
    public int mMinHeightOfContent = 0;
    public int mBackgroundColor;

    public ProgressBar mProgressView;
    public RefreshKernel mRefreshKernel;


    public DefaultFooter(Context context) {
        this(context, null);
    }

    public DefaultFooter(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public DefaultFooter(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);

        // This constructor inflates the layout and looks up the progress view. The other
        // constructors delegate to it.
        View.inflate(context, R.layout.srl_default_footer, this);
        mProgressView = findViewById(R.id.srl_default_footer_progress);

        // Tells the refresh layout how to place this footer; FixedFront keeps it fixed and drawn
        // over the content.
        mSpinnerStyle = SpinnerStyle.FixedFront;
    }


    /*****
      * Has no more data
      * 已经没有更多数据
      */
    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Reports the call as handled but changes nothing, so the footer looks the same with or
        // without more data.
        return true;
    }


    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // Hiding here pairs with onStartAnimator, which shows the bar again on the next load.
        mProgressView.setVisibility(GONE);

        return mFinishDuration;
    }


    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {
        mRefreshKernel = kernel;
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMinHeightOfContent == 0) {  // until content height is known, fall back to default vertical padding
            mPaddingTop = this.getPaddingTop();
            mPaddingBottom = this.getPaddingBottom();
            // A padding of zero on either side is replaced by 20dp while left and right stay as
            // they are. For example, top 0 and bottom 12 become 20dp and 12.
            if (mPaddingTop == 0 || mPaddingBottom == 0) {
                int paddingLeft = this.getPaddingLeft();
                int paddingRight = this.getPaddingRight();
                mPaddingTop = mPaddingTop == 0 ? com.scwang.smart.refresh.layout.util.SmartUtil.dp2px(20.0F) : mPaddingTop;
                mPaddingBottom = mPaddingBottom == 0 ? com.scwang.smart.refresh.layout.util.SmartUtil.dp2px(20.0F) : mPaddingBottom;
                this.setPadding(paddingLeft, mPaddingTop, paddingRight, mPaddingBottom);
            }
            this.setClipToPadding(false);
        }

        // The mode of the height spec decides the padding. With an exact height, the padding is
        // half the difference from the content height: an exact 40 with content 60 gives -10 on
        // both sides, and 100 gives 0. Otherwise the stored padding is restored.
        int widthMode = MeasureSpec.getMode(heightMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY) {
            int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
            if (measureHeight < mMinHeightOfContent) {
                int padding = (measureHeight - mMinHeightOfContent)/2;
                this.setPadding(getPaddingLeft(), padding, getPaddingRight(), padding);
            }else {
                this.setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
            }
        }else {
            this.setPadding(getPaddingLeft(), mPaddingTop, getPaddingRight(), mPaddingBottom);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Runs after super.onMeasure so the children already have measured heights, then keeps the
        // largest one.
        if (mMinHeightOfContent == 0) {
            for (int i = 0; i < getChildCount(); i++) {
                int childHeight = getChildAt(i).getMeasuredHeight();
                if (mMinHeightOfContent < childHeight) {
                    mMinHeightOfContent = childHeight;
                }
            }
        }
    }


    @Override
    public void onReleased(RefreshLayout refreshLayout, int footerHeight, int extendHeight) {
        // Releasing the drag shows the spinner the same way the start of the animation does.
        onStartAnimator(refreshLayout, footerHeight, extendHeight);
    }


    @Override
    public void onStartAnimator(RefreshLayout layout, int footerHeight, int extendHeight) {
        // Shows the bar only if it is hidden.
        if (mProgressView.getVisibility() != VISIBLE) {
            mProgressView.setVisibility(VISIBLE);
        }
    }
}
