/*
 * Drives the explore row that previews a YouTube video to watch together. bindData stores the
 * media item and hides the flag and title. Unless the item equals the protobuf default instance,
 * it then loads the item's video id into the player view and fills in a title parsed from the
 * item's JSON. The click handlers set up in init read the stored item when tapped: the card opens
 * the parsed video, and the search area calls onHeaderClick. Player callbacks show the flag and
 * title once playback reaches PLAYING, and pass the value reported at playback end to onCopyLink.
 */
package com.maverick.explore.adapter.viewholders

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.maverick.base.entity.youtube.YouTubeVideo
import com.maverick.base.kotlin_ext.click
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.inflate
import com.maverick.base.kotlin_ext.visible
import com.maverick.base.proto.LobbyProto.MediaItemPB
import com.maverick.base.util.JsonUtils
import com.maverick.base.util.LogUtil
import com.maverick.base.util.applyRippleBackground
import com.maverick.base.widget.ShapeLinearLayout
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.explore.data.MediaItem
import com.maverick.common.widget.MediaContinueView
import com.maverick.lobby.R
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import app.explore.listener.ExploreActionListener

class ExploreWatchPartyTogetherViewHolder constructor(
    parent: ViewGroup,
    private val listener: ExploreActionListener,
    private val containerView: View = parent inflate R.layout.item_explore_watch_youtube_together
) : BaseViewHolder(containerView) {
    /**
     * Null until the first bindData call, so a card tap before then does nothing.
     */
    private var exploreItem: MediaItem? = null

    init {

        itemView.findViewById<ShapeLinearLayout>(R.id.viewWatchTogether)
            .applyRippleBackground(16f.dp)

        itemView.findViewById<ShapeLinearLayout>(R.id.viewWatchTogether).click {
            exploreItem?.let {
                listener.onVideoClick(
                    containerView.context,
                    kotlin.runCatching {
                        val videoJson = it.mediaItemPB.video.dataJson
                        if (videoJson.isNullOrBlank()) {
                            return@runCatching YouTubeVideo()
                        }
                        return@runCatching JsonUtils.fromJson(videoJson, YouTubeVideo::class.java)
                    }.getOrElse { YouTubeVideo() },
                )
            }
        }

        itemView.findViewById<FrameLayout>(R.id.viewSearchYouTube)
            .click {
                listener.onHeaderClick(
                    containerView.context,
                )
            }

        // Flag and title are only shown once a real video starts playing
        containerView.findViewById<MediaContinueView>(R.id.viewExploreYoutube)
            .onStateChanged = {
                runCatching {
                    // Comparing against the default instance keeps the flag and title hidden for
                    // an empty item, in line with the early return in bindData. When exploreItem
                    // is null, the comparison is true and both views are shown.
                    if (it == PlayerConstants.PlayerState.PLAYING) {
                        containerView.findViewById<View>(R.id.viewYoutubeFlag).visible =
                            exploreItem?.mediaItemPB != MediaItemPB.getDefaultInstance()
                        containerView.findViewById<View>(R.id.textYoutubeVideoTitle).visible =
                            exploreItem?.mediaItemPB != MediaItemPB.getDefaultInstance()
                    }
                }
            }

        containerView.findViewById<MediaContinueView>(R.id.viewExploreYoutube)
            .onVideoPlaybackEnded = {
                listener.onCopyLink(it)
            }
    }

    fun bindData(data: MediaItem) {
        exploreItem = data
        // Hidden first so a recycled holder does not show the previous item's flag and title until
        // the new video starts playing.
        containerView.findViewById<View>(R.id.viewYoutubeFlag).visible = false
        containerView.findViewById<View>(R.id.textYoutubeVideoTitle).visible = false
        // An item equal to the protobuf default counts as empty: the player is neither updated nor
        // loaded, and the title text keeps its old value while hidden.
        if (data.mediaItemPB == MediaItemPB.getDefaultInstance()) {
            return
        }
        val url = data.mediaItemPB.video.videoId
        LogUtil.info("ExploreWatchPartyTogetherViewHolder", "bindData:  videoId = $url")
        containerView.findViewById<MediaContinueView>(R.id.viewExploreYoutube).apply {
            updateMedia(data.mediaItemPB)
            loadVideo(url)
        }
        // Despite its name, this holds the parsed title, or an empty string when the JSON is blank
        // or fails to parse.
        val videoJson = kotlin.runCatching {
            val videoJson = data.mediaItemPB.video.dataJson
            if (videoJson.isNullOrBlank()) {
                return@runCatching ""
            }
            return@runCatching JsonUtils.fromJson(
                data.mediaItemPB.video.dataJson,
                YouTubeVideo::class.java
            ).title
        }.getOrElse { "" }
        containerView.findViewById<TextView>(R.id.textYoutubeVideoTitle).text = videoJson
    }

    override fun onViewAttached() {
        super.onViewAttached()
    }


    override fun onViewDetached() {
        super.onViewDetached()
    }
}
