/*
 * Builds a share payload for a play history entry and opens the invite share dialog when the
 * header's share button is tapped. Avatars come from every user row, and game and time data come
 * from the header's HistoryDetailData. If the header has track JSON, a SoundCloud track parsed
 * from it is added too. Taps pass the same throttle as the other row listeners.
 */
package com.maverick.profile.adapter

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.component.BaseActivity
import com.maverick.base.entity.ShareGameInfo
import com.maverick.base.entity.ShareInfo
import com.maverick.base.entity.TrackOnlineBean
import com.maverick.base.entity.soundcloud.SoundCloudTrackData
import com.maverick.base.kotlin_ext.logClick
import com.maverick.base.kotlin_ext.saveClickTime
import com.maverick.base.modules.ShareThirdModule
import com.maverick.base.proto.LobbyProto.TrackPB
import com.maverick.base.util.JsonUtils
import com.maverick.base.widget.ShapeView
import app.mapper.TrackMapper

class ShareClickListener(
    val debugLogEnabled: Boolean,
    val clickedView: View,
    val throttleIntervalMs: Long,
    val checkableLogEnabled: Boolean,
    val adapter: PlayHistoryDetailAdapter,
    val viewHolder: PlayHistoryHeaderViewHolder

) : View.OnClickListener {

    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (debugLogEnabled) {
            logClick()
        }
        val clickTime = SystemClock.uptimeMillis()
        val interval = ClickTimeTracker.getClickInterval(clickedView, clickTime)
        if (interval > throttleIntervalMs || clickedView is Checkable) {
            clickedView.saveClickTime(clickTime)
            if (checkableLogEnabled) {
                logClick()
            }
            clickedView as ShapeView
            val info = ShareInfo()
            // Every non-header row adds one entry, and a row without a user adds an empty string,
            // so the list length equals the number of user rows; e.g. rows header, user with photo
            // a, no user give [a, ""].
            val userHeadPortraitIds: MutableList<String> =
                adapter.historyDetails.filter { it.type != 1 }
                    .map { it.user?.profilePhoto ?: "" }.toMutableList()
            info.shareInfoUsersHead = userHeadPortraitIds
            var trackData:SoundCloudTrackData? = null
            var trackPb:TrackPB? = adapter.historyDetails[viewHolder.adapterPosition].headerData?.trackPB
            // The track is parsed and mapped only when dataJson is non-empty; otherwise
            // soundCloudTrackData stays null.
            if (!trackPb?.dataJson.isNullOrEmpty()){
                val bean = (JsonUtils.fromJson(
                    trackPb?.dataJson,
                    TrackOnlineBean::class.java
                ))
                trackData = TrackMapper.trackToTrackData(bean.obj)
            }
            // All fields come from headerData at this holder's current position and are null when
            // headerData is null; totalUser is converted to Int.
            val gameInfo = ShareGameInfo(
                gameBean = adapter.historyDetails[viewHolder.adapterPosition].headerData?.gameBean,
                timestamp = adapter.historyDetails[viewHolder.adapterPosition].headerData?.timeStamp,
                endTimeStamp = adapter.historyDetails[viewHolder.adapterPosition].headerData?.endTimestamp,
                totalNum = adapter.historyDetails[viewHolder.adapterPosition].headerData?.totalUser?.toInt(),
                youtubeVideoJson = adapter.historyDetails[viewHolder.adapterPosition].headerData?.youtubeVideoJson,
                soundCloudTrackData = trackData
            )
            info.shareGameInfo = gameInfo
            info.shareComeFrom = 2
            // The holder's context is cast to BaseActivity, so this list must be shown inside one.
            ShareThirdModule.getService().openInviteShareDialog(
                viewHolder.itemView.context as BaseActivity,
                info
            )
        }
    }
}
