/*
 * Fills one game-summary row from a MatchSummaryGameInfo, showing the game's icon and name, the
 * room title and the played time span, and wires the share button. Nothing is computed when the
 * row is bound. The share payload is built only when the button is tapped, from the same item, and
 * handed to ShareThirdModule to open its invite-share dialog.
 */
package com.maverick.room.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.maverick.base.component.BaseActivity
import com.maverick.base.entity.ShareGameInfo
import com.maverick.base.entity.ShareInfo
import com.maverick.base.entity.TrackOnlineBean
import com.maverick.base.modules.ShareThirdModule
import com.maverick.base.util.JsonUtils
import com.maverick.base.widget.ShapeView
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import com.maverick.base.kotlin_ext.singleClick
import image.ImageLoader
import app.roomitem.MatchSummaryGameInfo
import app.mapper.TrackMapper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SummaryGameViewHolder(val containerView: View, adapter: GameSummaryAdapter) :
    BaseViewHolder(containerView) {

    private val TAG by lazy {
        javaClass.canonicalName
    }

    fun bind(item: MatchSummaryGameInfo, position: Int) {
        super.bindTo(position)

        // A missing game yields an empty string, so the loader receives "" rather than null.
        val icon = item.game?.icon ?: ""

        ImageLoader.with(containerView.findViewById(R.id.imageGame))
            .load(icon)
            .centerCrop()
            .into(containerView.findViewById<ImageView>(R.id.imageGame))

        containerView.findViewById<TextView>(R.id.textRoomTitle)
            .text = item.roomTitle

        val name = item.game?.gameName ?: ""
        containerView.findViewById<TextView>(R.id.textGameName)
            .text = name

        // The start is shown with month and day, while the end shows only the time of day, so a
        // game crossing midnight shows no second date.
        val startTime = item.startTime
        val endTime = item.endTime
        containerView.findViewById<TextView>(R.id.textGameTime)
            .text = "${dateTimeFormat.format(Date(startTime))} - ${timeFormat.format(Date(endTime))}"

        this@SummaryGameViewHolder.containerView.findViewById<ShapeView>(R.id.shareButton)
            .singleClick {
                val shareInfo = ShareInfo().apply {
                    // A null users list gives an empty head list, and the user count below becomes
                    // 0.
                    shareInfoUsersHead = item.users?.map { it.profilePhoto } ?: emptyList()
                    // Track data is parsed only when a track exists and its dataJson is non-empty.
                    // The JSON is read as a TrackOnlineBean, and its obj is mapped through
                    // TrackMapper; otherwise the track argument is null.
                    shareGameInfo = ShareGameInfo(
                        item.game,
                        item.startTime,
                        item.endTime,
                        item.users?.size ?: 0,
                        item.extraInfo,
                        if (item.track != null && !TextUtils.isEmpty(item.track!!.dataJson)) TrackMapper.trackToTrackData(
                            JsonUtils.fromJson(
                                item.track!!.dataJson,
                                TrackOnlineBean::class.java
                            ).obj
                        ) else null
                    )
                    shareComeFrom = 1
                }
                // The item view's context must be a BaseActivity, or this cast throws.
                ShareThirdModule.service.openInviteShareDialog(
                    itemView.context as BaseActivity,
                    shareInfo
                )
            }
    }

    companion object {
        /**
         * Locale.ENGLISH keeps the month digits and the AM/PM marker independent of the device
         * language, while the device's default time zone still applies.
         */
        val dateTimeFormat = SimpleDateFormat("MM/dd h:mm a", Locale.ENGLISH)
        val timeFormat = SimpleDateFormat("h:mm a", Locale.ENGLISH)
    }


}
