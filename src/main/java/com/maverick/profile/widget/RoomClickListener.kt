/*
 * Click handler for the room button on a profile. After logging, optional haptics and the shared
 * debounce, it acts only when the profile view has a user. If an active room already holds userId,
 * it publishes RoomMinimizeEvent(false). Otherwise it runs checkPermissions with a
 * ProfileJoinEventLambda for that userId.
 */
package com.maverick.profile.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.component.BaseActivity
import com.maverick.base.event.RoomMinimizeEvent
import com.maverick.base.kotlin_ext.performHapticFeedback
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.modules.RoomModule
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.widget.ShapeView
import com.maverick.common.utils.checkPermissions

class RoomClickListener(
    val hapticBefore: Boolean,
    val target: View,
    val intervalMillis: Long,
    val hapticAfter: Boolean,
    val profileInfoView: ProfileInfoView,
    val userId: String
) : View.OnClickListener {
     override fun onClick(v: View?) {
         ClickLogUtil.logClick(v, "it.toString()", "APP_CLICK_TAG")
                if (hapticBefore) {
                    performHapticFeedback()
                }
                val uptimeMillis = SystemClock.uptimeMillis()
                // Ignore repeated clicks within intervalMillis; checkable views always pass
                if (ClickTimeTracker.elapsedSinceLastClick(target, uptimeMillis) > intervalMillis || target is Checkable) {
                    target.setLastClickTime(uptimeMillis)
                    if (hapticAfter) {
                        performHapticFeedback()
                    }
                    target as ShapeView
        // The user object itself is unused. Its presence only gates the action, and both branches
        // work from userId.
        profileInfoView.user?.let {
            // Both conditions are required. When the app is in an active room that lacks userId,
            // or in no room at all, the join path runs instead.
            if (RoomModule.service.isInActiveRoom() && RoomModule.service.isUserInMyRoom(userId)) {
                RxBus.getInstance().subject.onNext(RoomMinimizeEvent(false))
            } else {
                // The context is cast unchecked, so a context that is not a BaseActivity throws
                // ClassCastException.
                checkPermissions(
                    profileInfoView.context as BaseActivity,
                    ProfileJoinEventLambda(
                        userId
                    )
                )
            }
        }
                }
            }
}
