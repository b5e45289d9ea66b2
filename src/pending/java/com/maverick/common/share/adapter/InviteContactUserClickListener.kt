/*
 * Handles a tap on a contact row in the invite list: repeat taps are filtered out, then an
 * InviteContactUserClickedEvent carrying the row's view is published to the adapter's view model.
 */
package com.maverick.common.share.adapter

import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.debugLog
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.common.utils.manager.invite.InviteManager
import app.roomitem.InviteContactUserInfo
import app.roomitem.InviteContactUserClickedEvent

class InviteContactUserClickListener(val debugLogBefore :Boolean, val view :View, val clickIntervalMs :Long, val debugLogAfter :Boolean, val userInfo :InviteContactUserInfo, val viewHolder :ContactUserInfoViewHolder) :View.OnClickListener{

    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it,"it.toString()","APP_CLICK_TAG")

        if(debugLogBefore){
            debugLog()
        }

        // repeated clicks within clickIntervalMs are ignored, except on checkable views
        val now = SystemClock.uptimeMillis()
        val clickInterval = ClickTimeTracker.getClickInterval(view, now)
        if (clickInterval > clickIntervalMs||view is Checkable) {

            // The accepted click time is stored so the next tap is measured from it.
            view.setLastClickTime(now)
            if(debugLogAfter){
                debugLog()
            }


            // The user is cached by phone number for later lookup, only when a number is present.
            if (!TextUtils.isEmpty(userInfo.user.phoneNumber)) {
                InviteManager.userPbCache.put(userInfo.user.phoneNumber, userInfo.user)
            }

            // notify the view model of the contact click
            val event = InviteContactUserClickedEvent(userInfo, viewHolder.itemView)
            // LiveData's setValue must run on the main thread, so other threads use postValue,
            // which delivers the event later on the main thread.
            if (isMainThread()) {
                viewHolder.adapter.viewModel.itemsLiveData.value = event
            } else {
                viewHolder.adapter.viewModel.itemsLiveData.postValue(event)
            }

        }
    }
}
