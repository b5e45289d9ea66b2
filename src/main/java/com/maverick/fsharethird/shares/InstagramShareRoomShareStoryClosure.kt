/*
 * Builds an Instagram Story share for the current room by inflating a share layout that is never
 * attached to a window, filling it in, and rendering it to two images. It fills in the user's
 * avatar and handle, a room decoration image, and exactly one of four media sections: screen
 * share, YouTube video, SoundCloud track, or a plain two-line player grid. Screen share takes
 * precedence over YouTube, and YouTube over SoundCloud. Every image load uses Glide's blocking
 * submit().get(), so invoke holds its thread until each bitmap arrives. A failed load is only
 * printed, which leaves that view empty while the share still goes ahead.
 */
package com.maverick.fsharethird.shares

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.request.RequestOptions
import com.maverick.base.entity.ShareInfo
import com.maverick.base.modules.SoundCloudModule
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.fsharethird.widget.RoomShareOneLinePlayerList
import com.maverick.fsharethird.widget.RoomShareTwoLinePlayerList
import com.maverick.lobby.R
import tracks.TrackUtils
import java.util.Arrays

/**
 * A suspend lambda object: invoking it with no arguments runs the whole build-and-share sequence
 * for the given shareInfo.
 */
internal class InstagramShareRoomShareStoryClosure(
    private val context: Context,
    private val shareInfo: ShareInfo
) : suspend () -> Unit {

    override suspend fun invoke() {
        // The null parent means the root's own layout params are dropped; the view is only drawn
        // into files and never shown.
        val shareView =
            LayoutInflater.from(context.applicationContext).inflate(R.layout.layout_share_room_for_instagram_story, null)
        val avatarImage: ImageView = shareView.findViewById(R.id.imageAvatar)
        val nicknameText: TextView = shareView.findViewById(R.id.textNickname)
        val titleText: TextView = shareView.findViewById(R.id.textGameShareTitle)
        val youTubeVideoInfoView: View = shareView.findViewById(R.id.viewYouTubeVideoInfo)
        val titleYouTubeText: TextView = shareView.findViewById(R.id.tvYouTubeVideoTitle)
        val backgroundImage: ImageView = shareView.findViewById(R.id.imageBackground)
        val backgroundLayout: FrameLayout = shareView.findViewById(R.id.viewBackground)
        val shareContentLayout: View = shareView.findViewById(R.id.viewShareContent)
        val shareContentLayoutParams: FrameLayout.LayoutParams =
            shareContentLayout.layoutParams as FrameLayout.LayoutParams
        val twoLineAvatars: RoomShareTwoLinePlayerList = shareView.findViewById(R.id.viewTwoLineAvatars)
        val oneLineAvatars: RoomShareOneLinePlayerList = shareView.findViewById(R.id.viewOneLineAvatars)
        val mediaFrame: View = shareView.findViewById(R.id.viewMediaFrame)
        val videoFrame: View = shareView.findViewById(R.id.viewVideoFrame)
        val imageVideoFrame: ImageView = shareView.findViewById(R.id.ivVideoFrame)
        val musicFrame: View = shareView.findViewById(R.id.viewMusicFrame)
        val imageMusicFrame: ImageView = shareView.findViewById(R.id.ivMusicFrame)
        val screenShareFrame: View = shareView.findViewById(R.id.viewScreenShare)
        val imageShareScreenBg: ImageView = shareView.findViewById(R.id.ivScreenShareBg)
        val imageGameDecor: ImageView = shareView.findViewById(R.id.imageGameDecor)
        val stickerContent: ViewGroup = shareView.findViewById(R.id.viewStickerContent)
        // Throws NullPointerException when shareInfo carries no room info, so this may only be
        // built for room shares.
        val shareRoomInfo = shareInfo.sharedRoomInfo!!
        // YouTube mode depends only on a non-empty video title, which also guarantees youtubeVideo
        // is non-null for the later `!!` reads.
        val isInYouTubeMode = !TextUtils.isEmpty(
            shareRoomInfo.youtubeVideo?.title
        )
        val isInShareScreenMode = shareRoomInfo.shareScreen
        val isInSoundCloudMode = shareRoomInfo.isInSoundCloudMode
        // The track comes from whatever the SoundCloud service is playing now, not from the room
        // info, so it can be null even in SoundCloud mode.
        val playingItem = SoundCloudModule.getService().getCurrentPlayingMusic()
        val trackEntity = playingItem?.trackEntity
        var mediaTitle = ""
        // The caption row starts hidden and is shown only when a YouTube title or a SoundCloud
        // title line exists.
        youTubeVideoInfoView.visibility = View.GONE
        when {
            isInYouTubeMode -> {
                youTubeVideoInfoView.visibility = View.VISIBLE
                titleYouTubeText.text = shareRoomInfo.youtubeVideo?.title
            }
            // The line is built as title, space_char, "/", space_char, then username. With only a
            // username it is just the username, and with only a title it ends in the separator.
            // With neither, the row stays hidden.
            isInSoundCloudMode && trackEntity != null -> {
                if (!TextUtils.isEmpty(trackEntity.title)) {
                    mediaTitle += trackEntity.title + context.getString(R.string.space_char) + "/" + context.getString(R.string.space_char)
                }
                if (trackEntity.user != null && !TextUtils.isEmpty(trackEntity.user.username)) {
                    mediaTitle += trackEntity.user.username
                }
                if (!TextUtils.isEmpty(mediaTitle)) {
                    youTubeVideoInfoView.visibility = View.VISIBLE
                    titleYouTubeText.text = mediaTitle
                }
            }
        }

        titleText.text = context.getString(R.string.share_invite_to_room_snap)

        try {
            LogUtil.info(
                "ShareImageUtil",
                "createRoomShareForInstagramStory()---  gameName = ${shareRoomInfo.gameName} && shareRoomBackground = ${shareRoomInfo.shareRoomBackground}"
            )
            // On a null or unreachable background URL the exception is printed and the decor view
            // stays empty.
            imageGameDecor.setImageBitmap(
                GlideUtils.with(context.applicationContext).asBitmap().load(shareRoomInfo.shareRoomBackground)
                    .apply(RequestOptions()).submit().get()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            // One avatar bitmap feeds both the small avatar and the full-size background image,
            // which is toggled around the captures below.
            val loadUserAvatarBitmap = GlideUtils.with(context.applicationContext).asBitmap().load(UserManager.getCurrentUser().profilePhoto)
                .apply(RequestOptions()).submit().get()
            avatarImage.setImageBitmap(loadUserAvatarBitmap)
            backgroundImage.setImageBitmap(loadUserAvatarBitmap)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Prefers "@handle" and falls back to the nickname when the handle is null or empty.
        val handle = if (!TextUtils.isEmpty(UserManager.getCurrentUser().handle)) "@${UserManager.getCurrentUser().handle}" else UserManager.getCurrentUser().nickname
        nicknameText.text = handle

        // In the first three branches the one-line list and the media frame are shown; they differ
        // only in which inner frame is visible.
        if (isInShareScreenMode) {
            oneLineAvatars.visibility = View.VISIBLE
            twoLineAvatars.visibility = View.GONE
            mediaFrame.visibility = View.VISIBLE
            videoFrame.visibility = View.GONE
            musicFrame.visibility = View.GONE
            oneLineAvatars.bindData(shareInfo.shareInfoUsersHead, shareRoomInfo.roomTotalPlayerNum)
            // Without a host photo, the screen-share frame keeps the visibility it was inflated
            // with.
            if (shareRoomInfo.roomHostUser != null && !TextUtils.isEmpty(shareRoomInfo.roomHostUser!!.profilePhoto)) {
                try {
                    screenShareFrame.visibility = View.VISIBLE
                    val loadUserAvatarBitmap =
                        GlideUtils.with(context.applicationContext).asBitmap().load(shareRoomInfo.roomHostUser!!.profilePhoto)
                            .apply(RequestOptions().placeholder(R.drawable.share_screen_placeholder))
                            .submit().get()
                    imageShareScreenBg.setImageBitmap(loadUserAvatarBitmap)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else if (isInYouTubeMode) {
            oneLineAvatars.visibility = View.VISIBLE
            twoLineAvatars.visibility = View.GONE
            mediaFrame.visibility = View.VISIBLE
            screenShareFrame.visibility = View.GONE
            oneLineAvatars.bindData(shareInfo.shareInfoUsersHead, shareRoomInfo.roomTotalPlayerNum)
            videoFrame.visibility = View.VISIBLE
            musicFrame.visibility = View.GONE
            val mediumThumbUrl = shareRoomInfo.youtubeVideo!!.mediumThumbUrl
            val highThumbUrl = shareRoomInfo.youtubeVideo!!.highThumbUrl
            // The medium thumbnail wins when present. For example, an empty medium URL with high
            // "h.jpg" loads "h.jpg", and when both are empty no load is tried.
            val videoThumbUrl = if (TextUtils.isEmpty(mediumThumbUrl)) highThumbUrl else mediumThumbUrl
            LogUtil.info(
                "ShareImageUtil",
                "createRoomShareForInstagramStory()---   mediumThumbUrl = $mediumThumbUrl  &&  highThumbUrl = $highThumbUrl  &&  videoThumbUrl = $videoThumbUrl"
            )
            if (!TextUtils.isEmpty(videoThumbUrl)) {
                try {
                    imageVideoFrame.setImageBitmap(
                        GlideUtils.with(context.applicationContext).asBitmap().load(videoThumbUrl)
                            .apply(RequestOptions().placeholder(R.drawable.share_youtube_placeholder))
                            .submit().get()
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else if (isInSoundCloudMode) {
            oneLineAvatars.visibility = View.VISIBLE
            twoLineAvatars.visibility = View.GONE
            mediaFrame.visibility = View.VISIBLE
            screenShareFrame.visibility = View.GONE
            oneLineAvatars.bindData(shareInfo.shareInfoUsersHead, shareRoomInfo.roomTotalPlayerNum)
            videoFrame.visibility = View.GONE
            musicFrame.visibility = View.VISIBLE
            val artworkUrl =
                if (trackEntity != null && !TextUtils.isEmpty(TrackUtils.getArtworkUrl(trackEntity))) TrackUtils.getArtworkUrl(
                    trackEntity
                ) else ""
            LogUtil.info("ShareImageUtil", "createRoomShareForSnapchat()---   musicThumbUrl = $artworkUrl")

            if (!TextUtils.isEmpty(artworkUrl)) {
                try {
                    imageMusicFrame.setImageBitmap(
                        GlideUtils.with(context.applicationContext).asBitmap().load(artworkUrl)
                            .apply(RequestOptions().placeholder(R.drawable.ic_soundcloud_cdcover))
                            .submit().get()
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            oneLineAvatars.visibility = View.GONE
            twoLineAvatars.visibility = View.VISIBLE
            mediaFrame.visibility = View.GONE
            // toMutableList hands the widget a fresh copy of the head list rather than the list
            // held by shareInfo.
            twoLineAvatars.bindData(shareInfo.shareInfoUsersHead.toMutableList(), shareRoomInfo.roomTotalPlayerNum, false)
        }
        // The sticker is captured with the background image hidden; the background layer is captured separately.
        backgroundImage.visibility = View.INVISIBLE
        val afterShotPath = ShareUtils.saveViewAsImage(stickerContent)
        // Restored before the background layer is saved, so the avatar appears in the background
        // image.
        backgroundImage.visibility = View.VISIBLE
        // The list order is sticker image first and background image second.
        val filePath = Arrays.asList(afterShotPath,ShareUtils.saveViewAsImage(backgroundLayout))
        InstagramShare.shareImageAndSticker2Story(context, filePath)
    }
}
