/*
 * A ConstraintLayout that inflates the SoundCloud playback bar, wires its buttons to a
 * SoundCloudUiController and redraws itself from that controller's playback state. bindTo must run
 * before updateView or updateProgress, because both read the lateinit controller. Users with media
 * control permission get a draggable seek bar, transport buttons and a volume button, while others
 * get a read-only progress bar. Both bars use a 0 to 1000 scale. While userOnTouchingSeek is true,
 * updateProgress changes nothing and updateView leaves the time labels and bar positions alone, so
 * an in-progress drag is not overwritten.
 */
package com.maverick.soundcloud.widget

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.maverick.base.kotlin_ext.click
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.isVisible
import com.maverick.base.kotlin_ext.show
import com.maverick.base.kotlin_ext.toggleVisible
import com.maverick.base.modules.RoomModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.thirdparty.soundcloud.model.TrackEntity
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.LogUtil
import com.maverick.base.util.RippleUtil
import com.maverick.lobby.R
import com.maverick.soundcloud.controller.SoundCloudUiController
import com.maverick.soundcloud.fragment.AdjustMusicVolumeDialogFragment
import com.maverick.soundcloud.manager.ServiceHolder
import com.maverick.soundcloud.manager.SoundCloudPlaybackManager
import kotlinx.android.synthetic.main.layout_sound_clound_play_controller.view.*
import soundcloud.TimeFormatter
import tracks.TrackUtils

class SoundCloudPlayController @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    /**
     * Set only by bindTo; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var controller: SoundCloudUiController

    private var musicCurrentDuration = 0L
    internal var musicDuration = 0L
    /**
     * Internal so code in this package, such as the seek listener that is handed this view, can
     * reach it.
     */
    internal var userOnTouchingSeek = false

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_sound_clound_play_controller, this, true)
        run {
            // Every button gets a 28dp ripple radius, while the SoundCloud logo gets 100dp for a
            // rounder ripple.
            val cornerRadius = 28.dp().toFloat()
            RippleUtil.applyRippleBackground(imageVolume, cornerRadius)
            RippleUtil.applyRippleBackground(imageSearch, cornerRadius)
            RippleUtil.applyRippleBackground(imagePlayOrPause, cornerRadius)
            RippleUtil.applyRippleBackground(imagePrevious, cornerRadius)
            RippleUtil.applyRippleBackground(imageNext, cornerRadius)
            RippleUtil.applyRippleBackground(imagePlay, cornerRadius)
            RippleUtil.applyRippleBackground(imagePause, cornerRadius)
            RippleUtil.applyRippleBackground(imageClose, cornerRadius)
            RippleUtil.applyRippleBackground(imageSoundCloud, 100.dp().toFloat())
        }
        // SRC_ATOP keeps the thumb's shape and replaces only its colour.
        seekbarForHost.thumb.setColorFilter(
            context.resources.getColor(R.color.soundcloud_seekbar_bg),
            PorterDuff.Mode.SRC_ATOP
        )
    }


    fun bindTo(controller: SoundCloudUiController) {
        this.controller = controller
        // Progress values are thousandths of the track, so 30 s into a 120 s track is 250.
        seekbarForHost.max = 1000
        progressbarForMember.max = 1000
        findViewById<SoundCloudLikeController>(R.id.viewLike).bindTo(controller)

        imageVolume.click {
            // The tag lookup stops repeated taps from stacking a second volume dialog.
            if (controller.parentManager.findFragmentByTag(AdjustMusicVolumeDialogFragment.TAG) == null) {
                AdjustMusicVolumeDialogFragment().also {
                    it.uiController = controller
                }.show(
                    controller.parentManager,
                    AdjustMusicVolumeDialogFragment.TAG
                )
            }
        }

        imagePrevious.click {
            // At a position of 7000 or more the current track restarts, and onSeekTo keeps the
            // controller's UI in step. At 6999 or less the previous track plays instead.
            if (controller.currentPosition >= 7000) { //大于7秒重新播放
                controller.playbackManager.seekTo(0)
                controller.onSeekTo(0)
            } else {
                controller.playbackManager.playPrevious(true)
            }
        }

        imageNext.click {
            controller.playbackManager.playNext(true)

        }

        imagePlay.setOnClickListener(PauseClickListener(false, imagePlay, 500L, false, controller))

        imagePause.setOnClickListener(PlayClickListener(false, imagePause, 500L, false, controller))

        viewUpNext.setOnClickListener(OpenMediaListClickListener(false, viewUpNext, 500L, false, controller))

        imageSoundCloud.setOnClickListener(
            ShareLinkClickListener(false, imageSoundCloud, 500L, false, this, controller)
        )

        imageSearch.setOnClickListener(SearchEventClickListener(false, imageSearch, 500L, false, controller))

        imageClose.setOnClickListener(
            EndRoomConfirmClickListener(false, imageClose, 500L, false, this, controller)
        )

        // The listener gets this view as well as the controller, which gives it the internal
        // musicDuration and userOnTouchingSeek.
        seekbarForHost.setOnSeekBarChangeListener(ProgressSeekListener(controller, this))
    }

    /**
     * The caller supplies progress on the 0 to 1000 scale. The position is clamped to the duration
     * so the remaining time never goes negative: at 125000 of 120000, it shows 120000 elapsed and
     * 0 left.
     */
    fun updateProgress(progress: Int) {
        if (!userOnTouchingSeek) {
            seekbarForHost.progress = progress
            progressbarForMember.progress = progress
            musicCurrentDuration = controller.currentPosition
            musicDuration = controller.duration
            if (musicCurrentDuration >= musicDuration) {
                musicCurrentDuration = musicDuration
            }
            textCurrentTime.text = TimeFormatter.formatDuration(musicCurrentDuration)
            textAllTime.text =
                TimeFormatter.formatDuration(musicDuration - musicCurrentDuration)
        }
    }

    fun updateView() {
        // The view refreshes only while autoPlayPending is true.
        if (controller.autoPlayPending.not()) return

        progressbarForMember.show(!hasMediaControlPermission)
        seekbarForHost.show(hasMediaControlPermission)
        textCurrentTime.show(false)
        textAllTime.show(false)
        viewPlayControlParent.toggleVisible(hasMediaControlPermission)
        viewPlayControl.show(hasMediaControlPermission)
        // The spinner shows while the view model is loading, and also for a permitted user
        // whenever the controller is not playing.
        viewLoading.show(controller.viewModel.loading.value == true || (hasMediaControlPermission && controller.isPlaying.not()))
        //更新播放暂停按钮
        if (controller.fadeAnimator?.isRunning == true) {
            // While the fade animation runs, the play button and pause overlay show whatever the
            // service reports.
            imagePlay.show(true);imagePause.show(false)
            viewPause.show(true)
        } else {
            imagePlay.show(!(controller.service?.isPlaying ?: false))
            imagePause.show(controller.service?.isPlaying ?: false)
            // The pause overlay appears only when a service exists and its state equals 4.
            viewPause.show(ServiceHolder.service != null && ServiceHolder.service?.state == 4)
        }

        //当前歌曲无法播放时，提示暂无法播放
        if (hasMediaControlPermission) {
            // A null track counts as unplayable, which hides the transport and volume controls for
            // permitted users.
            textTrackNotAvailable.show(!isCurrentTrackPlayable)
            textUnablePlay.show(false)
            viewPlayControl.show(isCurrentTrackPlayable)
            imageVolume.show(isCurrentTrackPlayable)
        } else {
            textTrackNotAvailable.show(false)
            textUnablePlay.show(!isCurrentTrackPlayable)
        }

        //设置标题
        val track = track
        if (track != null) {
            LogUtil.debug("textFromTag====>" + (this.track == null) + "-----track?.playlistEntity=${track.title}")
            // The title and author are only rewritten when the composed title changes.
            if (textTitle.text != msgTitle) {
                textTitle.text = msgTitle
                textAuthor.text = track.user.username
            }
            // The cover is requested on every refresh, with the default cover as placeholder and
            // on error.
            GlideUtils.with(imageCover)
                .load(TrackUtils.getArtworkUrl(track))
                .error(R.drawable.ic_room_defaultcover)
                .placeholder(R.drawable.ic_room_defaultcover)
                .transition(DrawableTransitionOptions.withCrossFade())
                .circleCrop()
                .into(imageCover)
        }
        //查看后台是否有排队的歌曲
        LogUtil.debug(
            "controller.suggestCount=${controller.currentProgress}----currentTrackSuggesterNickname=${currentTrackSuggesterNickname}"
        )
        if (hasMediaControlPermission) {
            // The badge shows whenever controller.currentProgress is non-zero.
            textUpNextCount.show(controller.currentProgress != 0)
        } else {
            // Only the change from visible to hidden triggers a reload of the up-next playlist, so
            // repeated refreshes do not reload it again.
            if (textUpNextCount.isVisible) {
                textUpNextCount.show(false)
                controller.viewModel.loadUpNextPlaylist()
            }
        }

        //播放进度
        musicCurrentDuration = controller.currentPosition
        musicDuration = controller.duration
        // This is the same clamp as in updateProgress.
        if (musicCurrentDuration >= musicDuration) musicCurrentDuration = musicDuration
        if (!userOnTouchingSeek) {
            textCurrentTime.text = TimeFormatter.formatDuration(musicCurrentDuration)
            textAllTime.text = TimeFormatter.formatDuration(musicDuration - musicCurrentDuration)
        }
        // The volume icon switches to its muted form only when the stored volume is exactly 0.
        imageVolume.setImageResource(if (AppPrefs.youtubeMusicVolume == 0) R.drawable.ic_mediacon_volume_off else R.drawable.ic_mediacon_volume)
        //根据当前位置计算进度
        runCatching {
            // The bar is computed here only when the service is absent or not loaded. A zero
            // duration becomes Int.MAX_VALUE, which gives progress near 0 instead of a division by
            // zero. For example, 30000 of 120000 gives 250. runCatching drops any exception.
            if (!userOnTouchingSeek && controller.service?.isLoaded != true) {
                val currentDuration = controller.currentPosition
                val totalDuration =
                    if (controller.duration == 0L) Int.MAX_VALUE.toLong() else controller.duration
                val progress = currentDuration.toFloat() / totalDuration * 1000f
                seekbarForHost.progress = progress.toInt()
                progressbarForMember.progress = progress.toInt()
            }
        }
        //更新喜欢按钮
        findViewById<SoundCloudLikeController>(R.id.viewLike).updateView()
    }

    /**
     * This is read from the playback manager on every access and can be null.
     */
    internal val track: TrackEntity?
        get() = SoundCloudPlaybackManager.getCurrentTrack()

    private val currentTrackSuggesterNickname: String?
        get() = currentMediaItem.user?.nickname

    private val currentMediaItem: LobbyProto.MediaItemPB
        get() {
            return SoundCloudPlaybackManager.getCurrentMediaItem()
        }

    private val isCurrentTrackPlayable: Boolean
        get() {
            return track?.isPlayable() ?: false
        }

    private val msgTitle: String
        get() = "${track?.title} - ${track?.user?.username}"


    /**
     * This is read from RoomModule on each access, so permission changes show up on the next
     * refresh.
     */
    private val hasMediaControlPermission: Boolean
        get() = RoomModule.service.hasMediaControlPermission()
}
