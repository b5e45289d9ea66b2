/*
 * Builds Instagram feed and story shares for play history, rooms and home videos. Each public
 * entry point first reports an analytics event through ShareAmp, then hands the work to a
 * coroutine or to the main thread handler, so it returns before any sharing happens. Only
 * playHistoryShareFeed does its work inline. It inflates an offscreen layout, fills it with a
 * cover picture, the current user's avatar and name, and a grid of participant avatars, then saves
 * it as an image. It passes the image path to shareImage2Feed, which switches to Dispatchers.Main.
 * The other entry points pass their arguments to separate closure or task classes, and the object
 * keeps no state of its own.
 */
package com.maverick.fsharethird.shares

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.maverick.base.entity.HomeVideoShareInfo
import com.maverick.base.entity.ShareInfo
import com.maverick.base.kotlin_ext.launchCoroutine
import com.maverick.base.kotlin_ext.launchIo
import com.maverick.base.modules.RoomModule
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.thirdparty.amplitude.ShareAmp
import com.maverick.base.util.LogUtil
import com.maverick.base.util.MainThreadHandler
import com.maverick.base.util.UserManager
import com.maverick.fsharethird.adapter.AvatarListAdapter
import com.maverick.lobby.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.mapper.TrackMapper
import kotlin.math.min

object InstagramShare {

    /**
     * Suspends the caller until InstagramShareShareImage2FeedClosure2 has run on Dispatchers.Main
     * with the given context and image path. playHistoryShareFeed calls it last, after the
     * rendered view has been saved.
     */
    internal suspend fun shareImage2Feed(context: Context, imagePath: String) {
        withContext(Dispatchers.Main, InstagramShareShareImage2FeedClosure2(context, imagePath))
    }

    /**
     * Also runs on the main thread; stickers are passed as image file paths, sticker first.
     */
    internal suspend fun shareImageAndSticker2Story(
        context: Context,
        stickers: List<String>
    ){
        // Like shareImage2Feed, this suspends the caller until the closure has finished on the
        // main dispatcher.
        withContext(Dispatchers.Main, InstagramShareShareImageAndSticker2StoryClosure2(context, stickers))
    }

    /**
     * The coroutine's only step is to post an InstagramStoryShareTask, carrying shareInfo and
     * onSuccess, through MainThreadHandler. The task therefore runs later, after homeVideoShare
     * has already returned.
     */
    fun homeVideoShare(activity: Activity, shareInfo: HomeVideoShareInfo, onSuccess: () -> Unit) {
        launchCoroutine ({
            MainThreadHandler.getInstance()
                .post(InstagramStoryShareTask(shareInfo, onSuccess))
        }, null)
    }

    fun playHistoryShareFeed(context: Context, shareInfo: ShareInfo) {
        // Type 507 is reported as a game-over summary and 508 as profile play history. Any other
        // type reports nothing, but the image is still rendered and shared below.
        when (shareInfo.shareType) {
            507 -> {
                ShareAmp.reportSharePlayHistoryThirdParty(
                    "Instagram",
                    "gameoversummary",
                    ShareAmp.getShareGameName(shareInfo),
                    ShareAmp.getSharedYoutubeStatus(shareInfo),
                    "",
                    ""
                )
            }
            508 -> {
                ShareAmp.reportSharePlayHistoryThirdParty(
                    "Instagram",
                    "profileplayhistory",
                    ShareAmp.getShareGameName(shareInfo),
                    ShareAmp.getSharedYoutubeStatus(shareInfo),
                    "",
                    ""
                )
            }
        }

        // FutureTarget.get() blocks until Glide finishes loading each bitmap, so the cover and
        // avatar loads run one after another inside this coroutine.
        launchCoroutine ({
            // The view is inflated with no parent and is never attached to a window. It exists
            // only to be drawn into an image by saveViewAsImage.
            val view = LayoutInflater.from(context.applicationContext)
                .inflate(R.layout.layout_share_playhistory_for_instagram_feed, null)
            // 背景
            val backImgIv = view.findViewById<ImageView>(R.id.backImgIv)
            val videoShader = view.findViewById<View>(R.id.videoShader)

            // 头像
            val headIv = view.findViewById<ImageView>(R.id.headIv)
            val nickNameTv = view.findViewById<TextView>(R.id.nickNameTv)

            val title = view.findViewById<TextView>(R.id.igSharePhTitle)
            val subTitle = view.findViewById<TextView>(R.id.igSharePhSubTitle)

            // If shareGameInfo is missing, the coroutine ends quietly. The analytics event above
            // has already been sent, but nothing is shared.
            val shareGameBean = shareInfo.shareGameInfo ?: return@launchCoroutine
            val gameBean = shareGameBean.gameBean
            var _3rdJson = shareGameBean.youtubeVideoJson

            // A non-empty YouTube JSON string is the only way a video thumbnail can become the
            // cover.
            val bIsPlayYt = !TextUtils.isEmpty(_3rdJson)
            var youTubeVideoCover: String = ""
            var bIsCover_Youtube: Boolean = false

            if (bIsPlayYt) {
                // If parsing returns null, bIsCover_Youtube stays false, and the cover falls
                // through to music or the game background.
                var youtube = TrackMapper.parseYouTubeVideo(_3rdJson!!)
                if (youtube != null) {
                    // The medium thumbnail is preferred. The high one is used only when the medium
                    // URL is empty.
                    if (!TextUtils.isEmpty(youtube.mediumThumbUrl)) {
                        bIsCover_Youtube = true
                        youTubeVideoCover = youtube.mediumThumbUrl
                    } else if (!TextUtils.isEmpty(youtube.highThumbUrl)) {
                        bIsCover_Youtube = true
                        youTubeVideoCover = youtube.highThumbUrl
                    } else {
                        bIsCover_Youtube = false
                        youTubeVideoCover = ""
                    }
                }
            }

            var musicCover: String = ""
            var bIsCover_music: Boolean = false
            val soundCloudTrackData = shareGameBean.soundCloudTrackData
            // Any non-null track selects the music branch, even when artwork_url is empty. In that
            // case the SoundCloud placeholder drawable is used.
            if (soundCloudTrackData != null) {
                musicCover = soundCloudTrackData.artwork_url
                bIsCover_music = true
            }

            title.setText(context.getString(R.string.share_playhistory_snap))

            try {
                // The cover follows a fixed priority: YouTube thumbnail, then SoundCloud artwork,
                // then the game's Instagram background. For example, a share that has both a
                // YouTube thumbnail and a SoundCloud track gets the YouTube thumbnail.
                if(bIsCover_Youtube) {

                    LogUtil.info("ShareImageUtil","createPlayHistoryIgFeedShare()---  watch video youTubeVideoCover = "+youTubeVideoCover)

                    val futureTarget = GlideUtils.with(context.applicationContext)
                        .asBitmap()
                        .loadPath(youTubeVideoCover)
                        .apply(RequestOptions())
                        .submit()

                    backImgIv.setImageBitmap(futureTarget.get())

                    // The shader overlay is made visible only for video and music covers, not for
                    // the game background.
                    videoShader.visibility = View.VISIBLE

                }else if(bIsCover_music){

                    LogUtil.info("ShareImageUtil","createPlayHistoryIgFeedShare()---  listen to music musicCover = "+musicCover)

                    videoShader.visibility = View.VISIBLE

                    if(!TextUtils.isEmpty(musicCover)) {
                        val futureTarget = GlideUtils.with(context.applicationContext)
                            .asBitmap()
                            .loadPath(musicCover)
                            .apply(RequestOptions())
                            .submit()

                        backImgIv.setImageBitmap(futureTarget.get())
                    }else{
                        backImgIv.setImageResource(R.drawable.ic_soundcloud_cdcover)
                    }

                }else{

                    // gameBean is read with safe calls, so a null bean logs "null" and passes a
                    // null path to loadPath.
                    LogUtil.info("ShareImageUtil","createPlayHistoryIgFeedShare()---  gameName = "+gameBean?.gameName+" && shareInstagramBackground = "+gameBean?.shareInstagramBackground)

                    val futureTarget = GlideUtils.with(context.applicationContext)
                        .asBitmap()
                        .loadPath(gameBean?.shareInstagramBackground)
                        .apply(RequestOptions())
                        .submit()

                    backImgIv.setImageBitmap(futureTarget.get())
                }

            } catch (e: Exception) {
                // A failed cover load is only printed. The layout's default background stays in
                // place and the share continues.
                e.printStackTrace()
            }

            try {

                // The avatar is loaded with Glide directly from the current user's profile photo.
                // This is not routed through GlideUtils.loadPath.
                val futureTarget = Glide.with(context.applicationContext)
                    .asBitmap()
                    .load(UserManager.getCurrentUser().profilePhoto)
                    .apply(RequestOptions())
                    .submit()

                headIv.setImageBitmap(futureTarget.get())

            } catch (e: Exception) {
                // Without an avatar, headIv keeps whatever the layout defines, and rendering
                // continues.
                e.printStackTrace()
            }

            // A handle takes precedence over the nickname. For example, handle "abc" is shown as
            // "@abc", while an empty handle falls back to the nickname.
            var nickName = UserManager.getCurrentUser().nickname
            if (!TextUtils.isEmpty(UserManager.getCurrentUser().handle)) {
                nickName = "@" + UserManager.getCurrentUser().handle
            }
            nickNameTv.setText(nickName)

            val moreNumTv = view.findViewById<TextView>(R.id.moreNumTv)
            val userHeaderInfo = shareInfo.shareInfoUsersHead
            val count = shareGameBean.totalNum ?: 0

            val size = userHeaderInfo.size

            // The label appears only for more than 10 users and shows the full count, not the
            // excess. For example, 12 users show "+12", and exactly 10 users hide the label.
            if (size > 10) {
                moreNumTv.visibility = View.VISIBLE
                moreNumTv.text = "+${userHeaderInfo.size}"
            } else {
                moreNumTv.visibility = View.GONE
            }

            // 统计数据
            val duration = ShareUtils.getDurationMinutes(shareGameBean)

            val rv = view.findViewById<RecyclerView>(R.id.igSharePhRecyclerView)

            rv.setHasFixedSize(true)
            // Columns are capped at 5 and shrink to the user count, so 3 users give 3 columns. An
            // empty list still gets one column, since GridLayoutManager rejects a span count of 0.
            rv.setLayoutManager(GridLayoutManager(context, min(5, shareInfo.shareInfoUsersHead.size).coerceAtLeast(1)))
            // The adapter receives the full user list together with the value 10, the same number
            // that gates the "+count" label.
            val adapter = AvatarListAdapter(shareInfo.shareType, 10, shareInfo.shareInfoUsersHead)
            rv.adapter = adapter

            // The view is captured here, after every bitmap and text has been set. Anything
            // changed after this line would not appear in the image.
            val imagePath = ShareUtils.saveViewAsImage(view)

            // Suspends this coroutine until the main-thread feed share for the saved image has
            // run.
            shareImage2Feed(context, imagePath)
        }, null)
    }

    fun playHistoryShareStory(context: Context, shareInfo: ShareInfo) {
        // For stories, types 503 and 504 map to the same two report labels that 507 and 508 use
        // for the feed.
        when (shareInfo.shareType) {
            503 -> {
                ShareAmp.reportSharePlayHistoryThirdParty(
                    "InstagramStory",
                    "gameoversummary",
                    ShareAmp.getShareGameName(shareInfo),
                    ShareAmp.getSharedYoutubeStatus(shareInfo),
                    "",
                    ""
                )
            }
            504 -> {
                ShareAmp.reportSharePlayHistoryThirdParty(
                    "InstagramStory",
                    "profileplayhistory",
                    ShareAmp.getShareGameName(shareInfo),
                    ShareAmp.getSharedYoutubeStatus(shareInfo),
                    "",
                    ""
                )
            }
        }

        // All rendering and sharing for the story is left to the closure on launchIo, so this
        // method returns right after reporting.
        launchIo (
            InstagramSharePlayHistoryShareStoryClosure(context, shareInfo), null
        )

    }

    fun roomShareFeed(context: Context, info: ShareInfo) {

        // The room invite is reported with the current room's game name from RoomModule, before
        // any sharing starts.
        ShareAmp.reportInviteToRoomThirdParty(
            "Instagram",
            RoomModule.getService().getRoomGameName(),
            "",
            ""
        )

        // The feed invite work is handed to its closure with the same context and info, launched
        // through launchIo.
        launchIo(
            InstagramShareRoomShareFeedClosure(context, info), null
        )

    }

    fun roomShareStory(context: Context, info: ShareInfo) {
        ShareAmp.reportInviteToRoomThirdParty(
            "InstagramStory",
            RoomModule.getService().getRoomGameName(),
            "",
            ""
        )

        // Same flow as roomShareFeed, but the event is reported under "InstagramStory" and the
        // story closure is used.
        launchIo(
            InstagramShareRoomShareStoryClosure(context, info), null
        )
    }
}
