/*
 * Applies pull-to-dismiss to the whole video preview container, previewParentView, keeping gesture
 * state in the owner PhotoPreviewDelegate. ACTION_DOWN records the start. ACTION_MOVE shrinks,
 * shifts and fades the container during a single-finger downward drag. ACTION_UP dismisses or
 * restores it. Unlike the big-image listener, a short tap also dismisses, zoom is never checked,
 * and every event is consumed.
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
class VideoTouchListener(private val owner: PhotoPreviewDelegate) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        val delegate = owner
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {//按下
                delegate.downTime = System.currentTimeMillis();
                delegate.swipeActive = delegate.swipeEnabled
                delegate.downY = event.rawY
                delegate.downX = event.rawX
                Log.d("TouchDelegate", "moveVideoFinish: ===>ACTION_DOWN=Y=${delegate.downY}---${event}")
            }
            MotionEvent.ACTION_MOVE -> {
                delegate.moveY = event.rawY
                delegate.moveX = event.rawX
                delegate.moveY = event.rawY
                delegate.moveX = event.rawX
                val dx = delegate.moveX - delegate.downX
                val dy  = delegate.moveY - delegate.downY
                //区分横向和竖向滑动
                var yAngle =0
                // At zero distance the ratio is NaN and roundToInt throws, so yAngle stays 0 and
                // the move counts as horizontal.
                try {
                    val distance  = Math.sqrt((dx*dx+dy*dy).toDouble())
                    yAngle =(Math.asin(dy/distance/1.0)/Math.PI*180).toFloat().roundToInt()
                    val xAngle =(Math.asin(dx/distance/1.0)/Math.PI*180).toFloat().roundToInt()
                } catch (e: Throwable) {
                    ErrorLogger.logError(e, "角度=====》异常")
                }
                LogUtil.debug("角度=====》yAngle=$yAngle")
                // The test is signed, so any upward drag takes this branch, for example dx 30 with
                // dy -40, which gives -53, and so does any drag flatter than 30 degrees.
                if (yAngle <   30) { //角度小于30度视为水平滑动
                    // Reports true only while the background is fully opaque, meaning no dismiss
                    // drag is in progress.
                    delegate.alphaCallback?.invoke(delegate.bgView.alpha==1f)
                }else if (delegate.swipeActive && event.pointerCount<=1){ //单指拖动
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
                        delegate.previewParentView.scaleX = scaleFactor
                        delegate.previewParentView.scaleY = scaleFactor
                        // 移动图片
                        delegate.previewParentView.translationY = moveY
                        // 拖动横向移动
                        delegate.previewParentView.translationX = moveX
                        // 根据缩放系数设置缩放的背景透明度
                        delegate.bgView.alpha = scaleFactor
                        // Reports true only if the factor came out exactly 1, because alpha was
                        // just set to it.
                        delegate.alphaCallback?.invoke(delegate.bgView.alpha==1f)
                        delegate.scaleCallback?.invoke(scaleFactor)
                        Log.d("TouchDelegate", "moveVideoFinish: ===>ACTION_MOVE=Y=${ delegate.moveY}----${scaleFactor}----${moveY}---${delegate.largeImagePreview.scale}---${event.pointerCount}")
                    }
                }
            }
            // A cancel restores the container and never dismisses.
            MotionEvent.ACTION_CANCEL -> {
                delegate.previewParentView.scaleX = 1f
                delegate.previewParentView.scaleY = 1f
                delegate.previewParentView.translationY = 0f
                delegate.previewParentView.translationX = 0f
                delegate.bgView.alpha = 1f
                delegate.scaleCallback?.invoke(1f)
            }
            MotionEvent.ACTION_UP -> {//结束
                delegate.upTime = System.currentTimeMillis()
                delegate.upY = event.rawY
                Log.d("TouchDelegate","moveVideoFinish: ==>${delegate.upTime - delegate.downTime}-----${Math.abs(delegate.downY -delegate.upY)}---${event.pointerCount}")
                // A single-pointer tap under 200 ms with under 10 px of vertical travel restores
                // the container, then closes the preview.
                if (delegate.upTime - delegate.downTime < 200 && Math.abs(delegate.downY - delegate.upY) < 10 && event.pointerCount <=1) { //开启点击
                    //点击
                    delegate.previewParentView.scaleX = 1f
                    delegate.previewParentView.scaleY = 1f
                    delegate.previewParentView.translationY = 0f
                    delegate.previewParentView.translationX = 0f
                    delegate.bgView.alpha = 1f
                    delegate.dismissCallback?.invoke()
                }else {
                    Log.d("TouchDelegate","moveVideoFinish: ===>ACTION_UP")
                    // Below 0.9 means the pull went past a tenth of screenHeight, for example more
                    // than 200 px on a 2000 px screen.
                    if (delegate.previewParentView.scaleY < 0.9f) { //越下拉 比率越小
                        delegate.dismissCallback?.invoke()
                    } else { //恢复
                        delegate.previewParentView.scaleX = 1f
                        delegate.previewParentView.scaleY = 1f
                        delegate.previewParentView.translationY = 0f
                        delegate.previewParentView.translationX = 0f
                        delegate.scaleCallback?.invoke(1f)
                    }
                    delegate.bgView.alpha = 1f
                }
            }
        }
        // Returning true consumes every event, so the view's own onTouchEvent and click handling
        // do not run for these touches.
        return true
    }
}
