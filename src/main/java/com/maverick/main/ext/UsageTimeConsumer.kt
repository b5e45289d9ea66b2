/*
 * Drives two periodic jobs off each HeartBeatEvent's elapsed count: preloading avatars of cached
 * users, and a local countdown of in-room usage time. The activity fields lastEventTime,
 * lastBackPressTime and lastTabId carry the countdown state between beats, with lastTabId counting
 * beats since the usage figures last changed. At remaining 180 a warning popup appears, and at 0
 * an event is posted for JoinRoomUsageExceedConsumer.
 */
package com.maverick.main.ext

import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.maverick.base.event.JoinRoomErrorByUsageExceedEvent
import com.maverick.base.event.UsageTimeRefreshChangeEvent
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.modules.RoomModule
import com.maverick.base.thirdparty.GlideRequests
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AccountManager
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.HeartBeatEvent
import com.maverick.base.util.LogUtil
import com.maverick.base.util.login.LoginUtil
import com.maverick.lobby.R
import com.maverick.main.activity.MainActivity
import io.reactivex.functions.Consumer
import dialog.AdPopupDialog

class UsageTimeConsumer(val activity: MainActivity) : Consumer<HeartBeatEvent> {

    override fun accept(heartBeatEvent: HeartBeatEvent) = this.run {
        val elapsedTime = heartBeatEvent.elapsed
        // Runs only at positive multiples of 25000, so an elapsed of zero is skipped; at most five
        // cached users are loaded into ProfilePhotoTarget.
        if (elapsedTime % 25000 == 0 && elapsedTime > 0) {
            AppUserManager.getCachedUsers().take(5).forEach {
                (Glide.with(activity) as GlideRequests).asBitmap()
                    .load(it.profilePhoto)
                    .placeholder(R.drawable.base_avatar_placeholder_white)
                    .error(R.drawable.base_avatar_placeholder_white)
                    .into(ProfilePhotoTarget(it))
            }
        }

        if (elapsedTime % 1000 == 0 && elapsedTime > 0 && LoginUtil.hasApiToken()) {
            // Elvis binds tighter than !=, so the stored value is compared with currentMonthUsage,
            // or with 0 when there is no user.
            if (activity.lastEventTime != AccountManager.currentUser?.currentMonthUsage ?: 0L) {
                // True when the two usage values stored at the previous change were equal; the
                // refresh is then posted unless remainingTime is exactly 0.
                if (activity.lastBackPressTime - activity.lastEventTime == 0L) {
                    //不包含到0分钟的情况的刷新
                    if (AccountManager.currentUser?.remainingTime != 0L) {
                        RxBus.getInstance().post(UsageTimeRefreshChangeEvent())
                    }
                }
                activity.lastEventTime = AccountManager.currentUser?.currentMonthUsage ?: 0L
                activity.lastBackPressTime = AccountManager.currentUser?.totalMonthUsage ?: 0L
                // Resetting the beat counter restarts the local countdown from the newly read
                // remainingTime.
                activity.lastTabId = 0
            }

            if (RoomModule.service.isInActiveRoom()) {
                activity.lastTabId = activity.lastTabId + 1
                // Example: remainingTime 183 with no usage change gives 182, 181 and 180 on beats
                // 1, 2 and 3, and the third beat shows the warning.
                val remainingTime = (AccountManager.currentUser?.remainingTime ?: 0L) - activity.lastTabId
                LogUtil.debug("UserUtil.currentUser.remainingTime===>${remainingTime}---${AccountManager.currentUser?.totalMonthUsage}---${AccountManager.currentUser?.currentMonthUsage}----getUseTestTime=${AppPrefs.testUsageTime}")
                // Only exact matches fire, so a value that skips past 180 or 0 shows nothing; with
                // no current user the result is below 0 and matches neither.
                when (remainingTime) {
                    180L -> {
                        val dialog = AdPopupDialog(ActivityUtils.getTopActivity())
                        dialog.show(
                            title = activity.getString(R.string.premium_time_3min_popup_title),
                            content = activity.getString(R.string.premium_time_3min_popup_subtitle),
                            buttonText = activity.getString(R.string.premium_time_3min_popup_button),
                            laterText = activity.getString(R.string.premium_time_3min_popup_later),
                            icon = R.drawable.ic_premium_warning,
                        )
                        dialog.onButtonClick = MainActivityExtRefreshLocalJoinRoomTimeClosure1x1(activity, dialog)
                        dialog.onLaterClick = MainActivityExtRefreshLocalJoinRoomTimeClosure1x2(dialog)
                    }
                    0L -> {
                        if (RoomModule.service.isInActiveRoom()) {
                            RxBus.getInstance().post(JoinRoomErrorByUsageExceedEvent())
                        }
                    }
                }
            }
        }
    }
}
