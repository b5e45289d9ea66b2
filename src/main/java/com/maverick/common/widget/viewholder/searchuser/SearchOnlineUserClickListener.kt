/*
 * Opens the profile screen for an online user search result after a minimum-gap tap check. An
 * accepted tap first reports the item to the holder's SearchClickListener. It then asks
 * ProfileModule to start the profile activity, using the context of the holder's viewClickUserInfo
 * view.
 */
package com.maverick.common.widget.viewholder.searchuser

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.entity.UserProfileIntent
import com.maverick.base.entity.search.SearchUserData
import com.maverick.base.kotlin_ext.updateClickTime
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.base.modules.ProfileModule
import kotlinx.android.synthetic.main.item_search_online_user.view.*

class SearchOnlineUserClickListener constructor(
    private val enableDebounce: Boolean,
    private val containerView: View,
    private val debounceIntervalMillis: Long,
    private val enableVibrate: Boolean,
    private val holder: SearchOnlineUserItemViewHolder,
    private val data: SearchUserData
) : View.OnClickListener {

    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (enableDebounce) {
            vibrate()
        }

        val nowMillis = SystemClock.uptimeMillis()
        // With debounceIntervalMillis 1000, as the holder passes, a recordClick value of 999 drops
        // the tap and 1001 accepts it.
        if (ClickTimeTracker.recordClick(containerView, nowMillis) > debounceIntervalMillis || containerView is Checkable) {
            containerView.updateClickTime(nowMillis)
            if (enableVibrate) {
                vibrate()
            }

            holder.clickListener?.onItemLongClick(data)
            // data.user!! throws when the result has no user, and by then onItemLongClick has
            // already run.
            ProfileModule.getService()
                .toProfileAct(holder.containerView.viewClickUserInfo.context, UserProfileIntent(data.user!!))
        }
    }
}
