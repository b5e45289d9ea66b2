/*
 * Handles a tap on a contact row: it logs the click, checks the interval, and asks
 * ContactUserInfoViewHolder to post a SIP call event for the bound contact.
 */
package com.maverick.common.share.adapter

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.debugLog
import com.maverick.base.kotlin_ext.setLastClickTime
import app.roomitem.InviteContactUserInfo

class ContactUserActionClickListener(val debugLogBefore :Boolean, val view :View, val clickIntervalMs :Long, val debugLogAfter :Boolean, val viewHolder :ContactUserInfoViewHolder, val userInfo : InviteContactUserInfo) :View.OnClickListener{

    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it,"it.toString()","APP_CLICK_TAG")

        if(debugLogBefore){
            debugLog()
        }

        // repeated clicks within clickIntervalMs are ignored, except on checkable views
        val now = SystemClock.uptimeMillis()
        val clickInterval = ClickTimeTracker.getClickInterval(view, now)
        // The interval is measured on the constructor's view, not on the clicked one. With
        // clickIntervalMs 500, a gap of exactly 500 is still dropped because the test is strictly
        // greater-than.
        if (clickInterval > clickIntervalMs||view is Checkable) {

            // Only accepted clicks update the stamp; rejected taps leave the earlier time in
            // place.
            view.setLastClickTime(now)
            if(debugLogAfter){
                debugLog()
            }


            ContactUserInfoViewHolder.postSipCallEvent(viewHolder,userInfo)

        }
    }
}
