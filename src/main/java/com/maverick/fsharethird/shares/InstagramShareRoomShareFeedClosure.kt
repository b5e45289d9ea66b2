/*
 * Builds an Instagram feed image inviting people into a room. It inflates an unattached layout,
 * shows the YouTube title when one is set, picks a background by room mode, and adds the current
 * user's photo and name and a two-line avatar list. It then saves the whole layout as one image
 * for InstagramShare.shareImage2Feed. invoke does everything in one pass and blocks on each Glide
 * load; load failures are printed and skipped. shareInfo.sharedRoomInfo must be non-null, or the
 * !! throws first.
 */
package com.maverick.fsharethird.shares

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.request.RequestOptions
import com.maverick.base.entity.ShareInfo
import com.maverick.base.modules.SoundCloudModule
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.fsharethird.widget.RoomShareTwoLinePlayerList
import com.maverick.lobby.R

internal class InstagramShareRoomShareFeedClosure(
    private val context: Context,
    private val shareInfo: ShareInfo
) : suspend () -> Unit {

    override suspend fun invoke() {
        val content = LayoutInflater.from(context.applicationContext)
            .inflate(R.layout.layout_share_room_for_instagram_feed, null)
        val tvYouTubeVideoTitle = content.findViewById<TextView>(R.id.tvYouTubeVideoTitle)
        val imageGameBackground = content.findViewById<ImageView>(R.id.imageGameBackground)
        val videoShader = content.findViewById<View>(R.id.videoShader)
        val headIv = content.findViewById<ImageView>(R.id.headIv)
        val nickNameTv = content.findViewById<TextView>(R.id.nickNameTv)
        val textGameShareTitle = content.findViewById<TextView>(R.id.textGameShareTitle)
        val viewTwoLineAvatars = content.findViewById<RoomShareTwoLinePlayerList>(R.id.viewTwoLineAvatars)
        val roomInfo = shareInfo.sharedRoomInfo!!
        val youtubeVideo = roomInfo.youtubeVideo
        val isListenTogether = roomInfo.isInSoundCloudMode
        // The track comes from whatever SoundCloud is playing now, not from shareInfo, and is null
        // when nothing is playing.
        val trackEntity = SoundCloudModule.service.getCurrentPlayingMusic()?.trackEntity
        var musicCover = ""
        var isShareVideo = false
        var videoCover = ""
        // A room with a video object never takes the artwork path here. A video with an empty
        // title leaves isShareVideo false and musicCover empty, so in listen-together mode the
        // CD-cover drawable is shown later.
        if (youtubeVideo != null) {
            isShareVideo = !TextUtils.isEmpty(youtubeVideo.title)
            if (!TextUtils.isEmpty(youtubeVideo.mediumThumbUrl)) {
                videoCover = youtubeVideo.mediumThumbUrl
            } else if (!TextUtils.isEmpty(youtubeVideo.highThumbUrl)) {
                videoCover = youtubeVideo.highThumbUrl
            }
        } else if (isListenTogether && trackEntity != null && !TextUtils.isEmpty(trackEntity.artwork_url)) {
            musicCover = trackEntity.artwork_url
        }
        val isShareScreen = roomInfo.shareScreen
        /**
         * 视频信息UI
         */
        tvYouTubeVideoTitle.visibility = View.GONE
        if (isShareVideo) {
            tvYouTubeVideoTitle.visibility = View.VISIBLE
            tvYouTubeVideoTitle.text = youtubeVideo!!.title
        }
        textGameShareTitle.text = context.getString(R.string.share_invite_to_room_snap)
        // When the room shares its screen, no background is loaded and the layout's default stays.
        if (!isShareScreen) {
            try {
                // The checks run in order: a titled video only reveals the shader, listen-together
                // mode uses artwork or the CD cover, and any other room gets its Instagram
                // background image.
                if (isShareVideo) {
                    videoShader.visibility = View.VISIBLE
                } else if (isListenTogether) {
                    videoShader.visibility = View.VISIBLE
                    if (!TextUtils.isEmpty(musicCover)) {
                        LogUtil.info("ShareImageUtil", "createRoomShareForInstagramFeed()---  listen to music && musicCover = $musicCover")
                        // This blocks until the artwork loads. The CD-cover drawable is passed
                        // through RequestOptions as the placeholder.
                        val bitmap = GlideUtils.with(context.applicationContext)
                            .asBitmap()
                            .also { it.loadPath(musicCover) }
                            .apply(
                                RequestOptions().placeholder(R.drawable.ic_soundcloud_cdcover)
                            )
                            .submit()
                            .get()
                        imageGameBackground.setImageBitmap(bitmap)
                    } else {
                        imageGameBackground.setImageResource(R.drawable.ic_soundcloud_cdcover)
                    }
                } else {
                    // This blocking load fetches the room's background. If it fails, the catch
                    // below leaves imageGameBackground unchanged.
                    val bitmap = GlideUtils.with(context.applicationContext)
                        .asBitmap()
                        .also { it.loadPath(roomInfo.shareInstagramBackground) }
                        .apply(RequestOptions())
                        .submit()
                        .get()
                    imageGameBackground.setImageBitmap(bitmap)
                    LogUtil.info("ShareImageUtil", "createRoomShareForInstagramFeed()---  gameName = " + roomInfo.gameName + " && shareInstagramBackground = " + roomInfo.shareInstagramBackground)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        try {
            // The separate try means a failed profile photo load does not affect the background
            // step above it.
            val headerBitmap = GlideUtils.with(context.applicationContext)
                .asBitmap()
                .also { it.loadPath(UserManager.getCurrentUser().profilePhoto) }
                .apply(RequestOptions())
                .submit()
                .get()
            headIv.setImageBitmap(headerBitmap)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val nickname = UserManager.getCurrentUser().nickname
        nickNameTv.text = if (!TextUtils.isEmpty(UserManager.getCurrentUser().handle)) "@" + UserManager.getCurrentUser().handle else nickname
        // toMutableList hands bindData a new list, so shareInfo's own head list is not the one it
        // receives. The room's total player count is passed alongside.
        viewTwoLineAvatars.bindData(shareInfo.shareInfoUsersHead.toMutableList(), roomInfo.roomTotalPlayerNum, true)
        // The whole inflated layout, not a sub-view, becomes the single feed image.
        val imagePath = ShareUtils.saveViewAsImage(content)
        InstagramShare.shareImage2Feed(context, imagePath)
    }
}
