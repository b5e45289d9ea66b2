/*
 * Debounced click handler for the played-media header. Each click is logged and vibrates when
 * hapticEnabled is set. A click past debounceMillis since the last one, or on a Checkable view,
 * records its time and vibrates again when hapticOnClick is set.
 */
package com.maverick.profile.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.RelativeLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setClickTime
import com.maverick.base.kotlin_ext.vibrate

//保留 RelativeLayout强制类型转换
class PlayedMediaHeaderClickListener(val hapticEnabled:Boolean,val view : View, val debounceMillis: Long,val hapticOnClick:Boolean) : View.OnClickListener{
    override fun onClick(it: View?) {
        ClickLogUtil.logViewClick(
            it,
            "it.toString()",
            "APP_CLICK_TAG"
        )
        if(hapticEnabled){
            vibrate()
        }
        val clickTime = SystemClock.uptimeMillis()
        val delta = ClickTimeTracker.recordClick(view, clickTime)
        if (delta > debounceMillis || view is Checkable) {
            view.setClickTime(clickTime)
            if (hapticOnClick) {
                vibrate()
            }
            // The cast throws unless view is a RelativeLayout.
            view as RelativeLayout
        }
    }

}
