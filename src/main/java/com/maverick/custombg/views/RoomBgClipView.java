/*
 * Draws the crop overlay: a translucent dark mask around a centred 9:16 frame and a white outline
 * on the frame. The frame uses the same width-minus-two-borders formula as RoomBgClipImageView, so
 * both views agree on where the frame is.
 */
package com.maverick.custombg.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.maverick.base.util.DensityUtil;

/**
 * Trimming custom backgrounds
 *
 */
public class RoomBgClipView extends View {
    private Paint mRectangleBorderPaint;
    /**
     * Converted from dp to pixels once, and read by RoomBgClipImageView for its own frame.
     */
    public static final int BORDERDISTANCE = DensityUtil.dpToPx(60f);
    public static final int mHorizontalPadding = BORDERDISTANCE;
    /**
     * Static, so it is shared by all instances and recomputed on every draw.
     */
    public static int mVerticalPadding;
    public static final int mBorderWidth = DensityUtil.dpToPx(2f);
    public static final int mBorderColor = Color.parseColor("#FFFFFF");
    private Paint mShadowPaint;
    private int mWidth;
    private int mHeight;
    private Context mContext;

    public RoomBgClipView(Context context) {
        this(context, null);
        mContext = context;
    }



    public RoomBgClipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    public RoomBgClipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mRectangleBorderPaint = new Paint();
        mRectangleBorderPaint.setAntiAlias(true);
        mShadowPaint = new Paint();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int rectWidth = getWidth();
        int rectHeight = getHeight();
        // For example, a 1080 x 2000 view with a 180 px padding gives a 720 x 1280 frame and a
        // vertical padding of 360.
        mWidth = rectWidth - mHorizontalPadding * 2;
        mHeight = (int) (mWidth * 16/9F);
        mVerticalPadding = (rectHeight - mHeight) / 2;

        mShadowPaint.setColor(Color.parseColor("#AA000000"));
        // The left and right strips span the full height, and the top and bottom strips fill only
        // the space between them, so no area is darkened twice.
        canvas.drawRect(0, 0, mHorizontalPadding, rectHeight, mShadowPaint);
        canvas.drawRect(mHorizontalPadding, 0, rectWidth - mHorizontalPadding, mVerticalPadding, mShadowPaint);
        canvas.drawRect(mHorizontalPadding, rectHeight - mVerticalPadding, rectWidth - mHorizontalPadding, rectHeight, mShadowPaint);
        canvas.drawRect(rectWidth - mHorizontalPadding, 0, rectWidth, rectHeight, mShadowPaint);

        mRectangleBorderPaint.setColor(mBorderColor);
        mRectangleBorderPaint.setStrokeWidth(mBorderWidth);
        mRectangleBorderPaint.setStyle(Paint.Style.STROKE);
        // The stroke is centred on the frame edge, so half of the border width falls over the
        // mask.
        canvas.drawRect(mHorizontalPadding, mVerticalPadding, rectWidth - mHorizontalPadding, rectHeight - mVerticalPadding, mRectangleBorderPaint);
    }

}
