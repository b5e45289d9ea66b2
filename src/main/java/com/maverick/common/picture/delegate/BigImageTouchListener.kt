/*
 * Turns a one-finger downward drag on the big image into pull-to-dismiss, keeping all gesture
 * state in fields of the owner PhotoPreviewDelegate. ACTION_DOWN records the start point and fixes
 * the drag permission. Each ACTION_MOVE sorts the drag by angle, then either reports sideways
 * movement through alphaCallback or shrinks, shifts and fades the image with the pull. ACTION_UP
 * dismisses past a threshold or restores the image, while ACTION_CANCEL only restores it.
 */
package com.maverick.common.picture.delegate

import android.annotation.SuppressLint
import android.util.Log
import android.view.MotionEvent
import android.view.View
import com.maverick.base.util.LogUtil
import app.chat.ErrorLogger
import kotlin.math.roundToInt

@SuppressLint("ClickableViewAccessibility")
class BigImageTouchListener(private val owner: PhotoPreviewDelegate) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        val delegate = owner
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {//按下
                delegate.downTime = System.currentTimeMillis();
                // Within this listener the drag permission is set once per gesture, from the
                // scroll position at touch-down.
                delegate.swipeActive = delegate.swipeEnabled
                // Raw screen coordinates stay fixed while the image is translated during the drag,
                // unlike view-relative ones.
                delegate.downY = event.rawY
                delegate.downX = event.rawX
                Log.d("TouchDelegate", "initBigImageView: ===>ACTION_DOWN=Y=${delegate.downY}---${event}")
            }
            MotionEvent.ACTION_MOVE -> {
                delegate.moveY = event.rawY
                delegate.moveX = event.rawX
                val dx = delegate.moveX - delegate.downX
                val dy  = delegate.moveY - delegate.downY
                //区分横向和竖向滑动
                var yAngle =0
                // The angle is asin of dy over the straight-line distance, in degrees from -90 to
                // 90, and negative for upward drags; dx 30 and dy 40 give distance 50 and yAngle
                // of about 53.
                val distance  = Math.sqrt((dx*dx+dy*dy).toDouble())
                // With no movement the distance is 0, the ratio is NaN and roundToInt throws, so
                // yAngle stays 0 and the move counts as horizontal.
                try {
                    yAngle =(Math.asin(dy/distance/1.0)/Math.PI*180).toFloat().roundToInt()
                    val xAngle =(Math.asin(dx/distance/1.0)/Math.PI*180).toFloat().roundToInt()
                    LogUtil.debug("角度=====》yAngle=$yAngle--$xAngle")
                } catch (e: Throwable) {
                    ErrorLogger.logError(e, "角度=====》异常")
                }
                Log.d("TouchDelegate", "initBigImageView: ===>ACTION_MOVE=yAngle==${Math.abs(yAngle) < 15}---${event.pointerCount}---${delegate.largeImagePreview.scale}---isCanScrollFinish=${delegate.swipeActive}---pointerCount=${event.pointerCount}")
                if (Math.abs(yAngle) < 15) { //角度小于15度视为水平滑动
                    // Reports true only when the image is at scale 1 and the background is fully
                    // opaque: not zoomed and not mid-dismiss.
                    delegate.alphaCallback?.invoke(delegate.largeImagePreview.scale==1f&&delegate.bgView.alpha==1f)
                }else {
                    Log.d("TouchDelegate","imageSmallPreview: ===>ACTION_MOVE=--isCanScrollFinish=${delegate.swipeActive&&event.pointerCount<=1}--yAngle=${yAngle}---${event.pointerCount}---${delegate.moveY - delegate.downY > 0}")
                    if (delegate.swipeActive && event.pointerCount<=1) { //处于顶部 且 不是多点触摸
                        // 移动图片
                        val moveY = delegate.moveY - delegate.downY
                        if (moveY > 0) { //向下拖动
                            val moveX = delegate.moveX - delegate.downX
                            // 根据手指移动的距离计算出图片缩放的系数
                            var scaleFactor = (PhotoPreviewDelegate.screenHeight - moveY) / PhotoPreviewDelegate.screenHeight
                            if (scaleFactor > 1) {
                                scaleFactor = 1f
                            }
                            // 根据缩放系数缩放图片
                            if (delegate.largeImagePreview.scale <= 1f) {
                                delegate.largeImagePreview.scaleX = scaleFactor
                                delegate.largeImagePreview.scaleY = scaleFactor
                                // 移动图片
                                delegate.largeImagePreview.translationY = moveY
                                // 拖动横向移动
                                delegate.largeImagePreview.translationX = moveX
                                delegate.bgView.alpha = scaleFactor
                            }
                            val isEnableScroll = delegate.updateAlphaState(yAngle)
                            delegate.scaleCallback?.invoke(scaleFactor)
                            Log.d("TouchDelegate", "initBigImageView: ===>ACTION_MOVE=isEnableScroll=${(isEnableScroll)}----${scaleFactor}----${moveY}---${delegate.largeImagePreview.scale}---${event.pointerCount}")
                        } else {
                            delegate.updateAlphaState(yAngle)
                        }
                    }else {//不在顶部 或 多指触控
                        delegate.updateAlphaState(yAngle)
                    }
                }

            }
            MotionEvent.ACTION_UP -> {//结束
                delegate.upTime = System.currentTimeMillis()
                delegate.upY = event.rawY
                Log.d("TouchDelegate","initBigImageView: ===>onBigImageTouchUp="+ delegate.largeImagePreview.scale)
                // A tap under 200 ms with under 10 px of vertical travel on a zoomed image does
                // nothing: no dismiss and no reset.
                if (Math.abs(delegate.upTime - delegate.downTime) < 200 && Math.abs(delegate.downY -delegate.upY) <10 && delegate.largeImagePreview.scale>1){ //开启点击
                    //点击

                }else {
                    Log.d("TouchDelegate","initBigImageView: ===>ACTION_UP")
                    // scaleY falls below 0.9 once the pull exceeds a tenth of screenHeight, for
                    // example 200 px on a 2000 px screen.
                    if (delegate.largeImagePreview.scaleY < 0.9f) { //越下拉 比率越小
                        delegate.dismissCallback?.invoke()
                    } else { //恢复
                        delegate.largeImagePreview.scaleX = 1f
                        delegate.largeImagePreview.scaleY = 1f
                        delegate.largeImagePreview.translationY = 0f
                        delegate.largeImagePreview.translationX = 0f
                        delegate.scaleCallback?.invoke(1f)
                    }
                    delegate.bgView.alpha = 1f
                }
            }
            MotionEvent.ACTION_CANCEL -> {//取消 恢复
                delegate.largeImagePreview.scaleX = 1f
                delegate.largeImagePreview.scaleY = 1f
                delegate.largeImagePreview.translationY = 0f
                delegate.largeImagePreview.translationX = 0f
                delegate.scaleCallback?.invoke(1f)
                delegate.bgView.alpha = 1f
            }
        }
        // Returning false lets the view's own touch handling run after this listener.
        return false
    }
}
