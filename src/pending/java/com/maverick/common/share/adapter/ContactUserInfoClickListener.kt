/*
 * Click handler for a contact row. It logs the tap, drops repeat taps inside the debounce window,
 * caches the user by phone number for viewType 3 rows, and posts an InviteContactUserClickedEvent
 * on the adapter's RoomViewModel.userItemLiveData.
 */
package com.maverick.common.share.adapter

import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import app.roomitem.ContactUserInfo
import app.roomitem.InviteContactUserClickedEvent
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.logDebugClick
import com.maverick.base.kotlin_ext.recordClickTime
import com.maverick.common.utils.manager.invite.InviteManager

class ContactUserInfoClickListener(
    val debugLog: Boolean,
    val view: View,
    val debounceMs: Long,
    val trackClick: Boolean,
    val holder: ContactUserInfoViewHolder,
    val userInfo: ContactUserInfo
) :
    View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (debugLog){
            logDebugClick()
        }
        val uptimeMillis = SystemClock.uptimeMillis()
        // Accepted when ClickTimeTracker reports more than debounceMs since the stored click; for
        // example 300 elapsed with debounceMs 500 is dropped, while Checkable views always pass.
        val isValidClick = ClickTimeTracker.elapsedSinceLastClick(view, uptimeMillis) > debounceMs ||
            view is Checkable
        if (isValidClick.not()){
            return
        }
        // Reached only by accepted clicks, so dropped taps are never passed to recordClickTime.
        recordClickTime(view, uptimeMillis)
        if (trackClick){
            logDebugClick()
        }
        (view as FrameLayout)
        // The cache write is limited to viewType 3 holders and skipped for a null or empty phone
        // number.
        if (holder.viewType == 3){
            if (!TextUtils.isEmpty(userInfo.user.phoneNumber)){
                InviteManager.userPbMap.put(userInfo.user.phoneNumber,userInfo.user)
            }
        }
        val liveEvent = holder.adapter.roomViewModel.userItemLiveData
        val event = InviteContactUserClickedEvent(
            userItem = userInfo,
            view = holder.itemView
        )
        if (isMainThread()) {
            liveEvent.value = event
        } else {
            liveEvent.postValue(event)
        }

    }


}
