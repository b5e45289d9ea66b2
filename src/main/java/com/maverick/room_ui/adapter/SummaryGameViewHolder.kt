/*
 * Shows a game's room title and its start-to-end time, and turns the share button into a debounced
 * click handler. That handler builds a ShareInfo from the bound RoomItem and opens the invite
 * share dialog through ShareThirdModule. The listener captures the item at bind time, so each
 * rebind replaces it with one that holds the new item. The two date formats are shared by every
 * instance through the companion object.
 */
package com.maverick.room_ui.adapter

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.component.BaseActivity
import com.maverick.base.entity.ShareGameInfo
import com.maverick.base.entity.ShareInfo
import com.maverick.base.entity.TrackOnlineBean
import com.maverick.base.kotlin_ext.ContextExtCalls
import com.maverick.base.kotlin_ext.ViewExtCalls
import com.maverick.base.modules.ShareThirdModule
import com.maverick.base.util.JsonUtils
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import app.mapper.TrackMapper
import app.roomitem.RoomItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SummaryGameViewHolder(val containerView: View,
                            adapter: RoomSummaryAdapter) : BaseViewHolder(containerView) {
    private val TAG by lazy { javaClass.canonicalName }

    fun bindGame(item: RoomItem, position: Int) {
        super.bindTo(position)
        containerView.findViewById<TextView>(R.id.textRoomTitle).text = item.roomTitle

        // Only the start shows a date. A game that starts at 2:05 PM and ends at 3:10 PM reads as
        // its start date followed by "2:05 PM - 3:10 PM", even if the end falls on another day.
        // Times use the device's default time zone, and English locale fixes the AM/PM text.
        containerView.findViewById<TextView>(R.id.textGameTime).text =
                "${dateTimeFormat.format(Date(item.startTime))} - ${timeFormat.format(Date(item.endTime))}"

        val shareButton = containerView.findViewById<View>(R.id.shareButton)
        // With both logging flags false, this listener never calls logEvent. Only the 500 ms
        // debounce applies.
        shareButton.setOnClickListener(
                ShareClickListener(
                        false,
                        shareButton,
                        500,
                        false,
                        item,
                        this
                )
        )

    }

    class ShareClickListener(
            private val logFirstClick: Boolean,
            private val targetView: View,
            private val debounceMillis: Long,
            private val logEveryClick: Boolean,
            private val item: RoomItem,
            val holder: SummaryGameViewHolder
    ) :
            View.OnClickListener {
        override fun onClick(view: View) {
            ClickLogUtil.logViewClick(view, "it.toString()", "APP_CLICK_TAG")
            if (logFirstClick) {
                ContextExtCalls.logEvent(0L, 0, 0, 7)
            }
            val clickTime = SystemClock.uptimeMillis()
            val lastClickTime = ClickTimeTracker.getLastClickTime(targetView, clickTime)
            // The share runs only when the value returned by ClickTimeTracker is greater than
            // debounceMillis, or on every click for a Checkable view. The click time is then
            // stored on the view.
            if (lastClickTime > debounceMillis || targetView is Checkable) {
                ViewExtCalls.setLastClickTime(targetView, clickTime)
                if (logEveryClick) {
                    ContextExtCalls.logEvent(0L, 0, 0, 7)
                }
                val shareInfo = ShareInfo()
                shareInfo.shareInfoUsersHead = item.getUserProfilePhotos()
                // trackData is null when the item has no track or when the track's dataJson is
                // null or empty. Otherwise the JSON is parsed and its obj is mapped.
                val trackData = item.track?.run {
                    if (!dataJson.isNullOrEmpty()) {
                        val trackBean = JsonUtils.fromJson(dataJson, TrackOnlineBean::class.java)
                        TrackMapper.trackToTrackData(trackBean.obj)
                    } else {
                        null
                    }
                }
                val shareGameInfo = ShareGameInfo(
                        item.gameBean,
                        item.startTime,
                        item.endTime,
                        if (item.users.isNullOrEmpty()) {
                            0
                        } else {
                            item.users?.size
                        },
                        item.youtubeVideoJson,
                        trackData
                )
                shareInfo.shareGameInfo = shareGameInfo
                shareInfo.shareComeFrom = 1

                // The cast throws if the holder's view context is not a BaseActivity.
                ShareThirdModule.getService().openInviteShareDialog(
                        holder.itemView.context as BaseActivity,
                        shareInfo
                )
            }
        }
    }

    companion object {
        /**
         * These formatters are created once and reused on every bind, instead of being built per
         * holder.
         */
        val dateTimeFormat = SimpleDateFormat("MM/dd h:mm a", Locale.ENGLISH)
        val timeFormat = SimpleDateFormat("h:mm a", Locale.ENGLISH)
    }
}
