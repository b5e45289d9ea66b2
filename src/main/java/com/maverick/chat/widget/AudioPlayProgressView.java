/*
 * Inflates a layout with a circle-cropped user image over a background frame. The frame's scale
 * follows the sound levels a caller passes to setSoundDB, and each change is animated over 90 ms.
 * Every touch is consumed, and a downward fling of more than 200 pixels notifies the registered
 * close listener. The constructor inflates the layout, wires the animator and installs touch
 * handling, so setSoundDB and setUserHeader work right after construction.
 */
package com.maverick.chat.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.maverick.base.thirdparty.GlideRequestBuilder;
import com.maverick.base.thirdparty.GlideUtils;
import com.maverick.lobby.R;

public class AudioPlayProgressView extends FrameLayout {

    public ImageView mHeaderImg;
    public View mPlayingBg;

    /**
     * Single shared animator whose values are replaced on every setSoundDB call; the update
     * listener copies each animated value to both scale axes of mPlayingBg.
     */
    public ValueAnimator mPlayingAnimator = ValueAnimator.ofFloat(0).setDuration(90);
    private ValueAnimator.AnimatorUpdateListener mPlayingUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float scale = (float)animation.getAnimatedValue();
            mPlayingBg.setScaleX(scale);
            mPlayingBg.setScaleY(scale);
        }
    };

    /**
     * Optional; while null, a qualifying fling has no effect.
     */
    private OnCloseListener mCloseListener = null;
    private GestureDetector mGestureDetector;

    public AudioPlayProgressView(Context context) {
        super(context);
        init(context);
        initPlayingAnimator();

        // Returning true consumes every touch so views beneath never react; mGestureDetector is
        // read when an event arrives, by which time the assignment below has run.
        setOnTouchListener((v, e) -> {
            mGestureDetector.onTouchEvent(e);
            return true;
        });

        mGestureDetector = new GestureDetector(context.getApplicationContext(), new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Raw Y grows downward, so only a downward fling spanning more than 200 pixels
                // closes, e.g. from 300 to 550; other flings fall through to the default handling.
                if ((e2.getRawY() - e1.getRawY()) > 200){
                    onClose();
                    return true;
                }

                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });
    }

    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.view_audio_play_progress, this, true);

        Resources res = context.getResources();
        int color = res.getColor(R.color.colorBlack_70, null);
        setBackgroundColor(color);

        mPlayingBg = findViewById(R.id.audio_play_bg_frame);
        mHeaderImg = (ImageView)findViewById(R.id.header_img);
    }

    private void onClose() {
        if (mCloseListener != null){
            mCloseListener.onClose();
        }
    }

    /**
     * Each call adds the update listener again; the constructor calls it once.
     */
    public void initPlayingAnimator(){
        mPlayingAnimator.addUpdateListener(mPlayingUpdateListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public interface OnCloseListener{
        void onClose();
    }

    public void setCloseListener(OnCloseListener l){
        mCloseListener = l;
    }

    public void setSoundDB(float db) {
        float scale = mPlayingBg.getScaleX();
        // Cancelling and restarting from the current scale avoids a jump: at scale 1.0 with db 1.3
        // the frame grows smoothly to 1.3 over 90 ms, and a new value mid-animation starts from
        // wherever the frame is.
        mPlayingAnimator.cancel();
        mPlayingAnimator.setFloatValues(scale, db);
        mPlayingAnimator.start();
    }

    public void setUserHeader(String headerUrl){
        // The cast below assumes GlideUtils hands back a GlideRequestBuilder, which applies the
        // circle crop and loads into the header image.
        RequestBuilder builder = GlideUtils.with(mHeaderImg).asDrawable();
        builder.load(headerUrl);
        ((GlideRequestBuilder) builder)
                .apply(RequestOptions.circleCropTransform())
                .into(mHeaderImg);
    }

    public void setUserHeader(int icon){
        GlideUtils.with(mHeaderImg).load(icon)
                .apply(RequestOptions.circleCropTransform())
                .into(mHeaderImg);
    }
}
