/*
 * Handles a tap on an in-app user row. It logs the click and applies the same interval check as
 * the contact row listener. It then opens the user's profile screen and publishes a
 * UserProfileClickEvent through the view model's isLoading value.
 */
package com.maverick.common.share.adapter

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import app.mapper.ProtoMapper
import app.roomitem.InviteInAppUserInfo
import app.roomitem.UserProfileClickEvent
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.entity.UserProfileIntent
import com.maverick.base.kotlin_ext.debugLog
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.modules.ProfileModule

class InAppUserInfoClickListener(val debugLogBefore :Boolean, val view :View, val clickIntervalMs :Long, val debugLogAfter :Boolean, val viewHolder: InAppUserInfoViewHolder, val userInfo :InviteInAppUserInfo) :View.OnClickListener{

    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it,"it.toString()","APP_CLICK_TAG")

        if(debugLogBefore){
            debugLog()
        }

        // repeated clicks within clickIntervalMs are ignored, except on checkable views
        val now = SystemClock.uptimeMillis()
        val clickInterval = ClickTimeTracker.getClickInterval(view, now)
        if (clickInterval > clickIntervalMs||view is Checkable) {

            view.setLastClickTime(now)
            if(debugLogAfter){
                debugLog()
            }


            // The profile screen is requested before the event is published, so observers receive
            // the event after navigation has started.
            ProfileModule.getService().toProfileAct(viewHolder.containerView.context,
                UserProfileIntent(ProtoMapper.toUserWithFlag(userInfo.user), true)
            )
            // notify the view model of the profile click
            val event = UserProfileClickEvent(userInfo,viewHolder.itemView)
            // LiveData's setValue may only be called on the main thread. Elsewhere, postValue
            // hands the event to the main thread, so observers see it later rather than during
            // this call.
            if (isMainThread()) {
                viewHolder.adapter.viewModel.isLoading.value = event
            } else {
                viewHolder.adapter.viewModel.isLoading.postValue(event)
            }

        }
    }
}
