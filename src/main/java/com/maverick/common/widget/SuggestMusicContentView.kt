/*
 * Binds a suggested SoundCloud item into one inflated layout, showing it either as a single song
 * or as a playlist depending on which suggestion predicate matches the given track and playlist
 * entities. Each updateView call first hides the track-count row and the duration text, and then
 * only the matching branch turns on and fills the views it uses. It then installs a fresh click
 * listener that applies a 500 ms repeat-click guard. After the guard, the listener opens the
 * playlist detail screen only in the playlist case.
 */
package com.maverick.common.widget

import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.entity.soundcloud.SoundCloudPlayList
import com.maverick.base.entity.soundcloud.SoundCloudTack
import com.maverick.base.kotlin_ext.formatCompactCount
import com.maverick.base.kotlin_ext.parseIntOrDefault
import com.maverick.base.kotlin_ext.recordClickTime
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.modules.SoundCloudModule
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.thirdparty.soundcloud.model.PlaylistEntity
import com.maverick.base.thirdparty.soundcloud.model.TrackEntity
import com.maverick.base.util.DateFormatManager
import com.maverick.chat.controller.GlideOptionsFactory
import com.maverick.lobby.R
import com.maverick.mtask.param.isSuggestPlayList
import com.maverick.mtask.param.isSuggestSingleSong
import com.maverick.mtask.param.isSuggestSongInPlayList
import kotlinx.android.synthetic.main.view_suggest_music_content.view.*

class SuggestMusicContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_suggest_music_content, this, true)
    }

    fun updateView(data: TrackEntity?, playListItem: PlaylistEntity?) {
        // Reset on every bind so a view that last showed a playlist (track count) or a song
        // (duration) does not keep those rows when rebound to the other kind.
        viewTracksRoot.setVisible(false)
        textDuration.setVisible(false)
        when {
            isSuggestSingleSong(data, playListItem) || isSuggestSongInPlayList(data, playListItem) -> {
                textDuration.setVisible(true)
                // The non-null assertion throws if data is null while either song predicate is
                // true.
                val item = SoundCloudTack(data!!)
                Glide.with(context)
                    .load(item.getArtworkUrl())
                    .apply(
                        GlideOptionsFactory.placeholderOptions(R.drawable.ic_room_defaultcover)
                            .error(R.drawable.ic_room_defaultcover)
                    )
                    .into(imageAlbum)

                textAuthorName.text = item.getUserName()
                textSongName.text = item.getTitle()
                textSongName.setVisible(!item.getUserName().isNullOrBlank())
                textPlayCount.setVisible(!TextUtils.isEmpty(item.getPlaybackCount()))
                // When the count is null an empty string is formatted, but the line above has
                // already hidden the view in that case.
                textPlayCount.text = formatCompactCount(item.getPlaybackCount() ?: "")
                // If the duration is empty the text is not rewritten, yet the view stays visible
                // from the line above, so it keeps whatever text it held before.
                if (!TextUtils.isEmpty(item.getDuration())) {
                    // Duration is divided by 1000 before formatting, e.g. "215000" gives 215; a
                    // value that fails to parse becomes 0.
                    textDuration.text =
                        DateFormatManager.formatDuration(item.getDuration().parseIntOrDefault(0) / 1000)
                }
            }
            isSuggestPlayList(data, playListItem) -> {
                // With a null playlist nothing in this branch runs, so the views keep their
                // content from the previous bind.
                if (playListItem != null) {
                    val item = SoundCloudPlayList(playListItem)
                    viewTracksRoot.setVisible(true)
                    // Shows the raw track_count followed by the common_tracks string, joined by a
                    // space.
                    textTrackNum.text =
                        "${playListItem.track_count} ${context.getString(R.string.common_tracks)}"
                    GlideUtils.with(context)
                        .load(item.getArtworkUrl())
                        .apply(
                            GlideOptionsFactory.placeholderOptions(R.drawable.ic_room_defaultcover)
                                .error(R.drawable.ic_room_defaultcover)
                        )
                        .into(imageAlbum)

                    textAuthorName.text = item.getUserName()
                    // lobby 自定义 kind 的播放列表, 作者显示为 SoundCloud
                    if (playListItem.kind == "lobby_playlist") {
                        // Overrides the author name just set above for playlists of this kind.
                        textAuthorName.text = context.getString(R.string.common_soundcloud)
                    }
                    textSongName.text = item.getTitle()
                    textSongName.setVisible(true)

                    // For playlists the play-count slot shows the likes count instead, with a
                    // liked icon. It is hidden when the count is null, empty or exactly "0".
                    val playCountVisible = !item.getLikesCount().isNullOrEmpty() && item.getLikesCount() != "0"
                    textPlayCount.setVisible(playCountVisible)
                    imagePlayCount.setVisible(playCountVisible)
                    if (playCountVisible) {
                        textPlayCount.text = item.getLikesCount()
                        // The song branch never touches imagePlayCount, so its visibility and icon
                        // carry over from any earlier playlist bind.
                        imagePlayCount.setImageResource(R.drawable.ic_room_music_likedcount)
                    }
                }
            }
        }

        // Replaced on each updateView call, so the listener always acts on the data and
        // playListItem from the latest bind.
        setOnClickListener {
            ClickLogUtil.log(it, "it.toString()", "APP_CLICK_TAG")
            val uptimeMillis = SystemClock.uptimeMillis()
            // 500ms 内的重复点击忽略
            if (ClickTimeTracker.elapsedSince(this, uptimeMillis) > 500L || it is Checkable) {
                recordClickTime(uptimeMillis)
                // Song items pass the guard but trigger nothing here.
                if (isSuggestPlayList(data, playListItem)) {
                    if (playListItem != null) {
                        SoundCloudModule.service.launchPlayListDetail(context, playListItem)
                    }
                }
            }
        }
    }
}
