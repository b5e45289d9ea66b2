/*
 * Builds an Instagram Story share for a play-history record: it inflates a layout that is never
 * attached to the screen and fills it with the game decoration, the current user's photo and name,
 * either a YouTube video title or a SoundCloud track line, a highlighted duration and player-count
 * line, and an avatar grid. It then renders two parts of that layout to images and hands both to
 * InstagramShare. The class is a suspend () -> Unit, so calling the instance runs the whole flow
 * in invoke in one pass. Its state is only the constructor's context and shareInfo. Each Glide
 * load blocks the calling thread until it finishes, and a failed load is printed and skipped, so
 * the share still goes out.
 */
package com.maverick.fsharethird.shares

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.maverick.base.entity.ShareInfo
import com.maverick.base.entity.youtube.YouTubeVideo
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.fsharethird.adapter.AvatarListAdapter
import com.maverick.lobby.R
import app.mapper.TrackMapper
import kotlin.math.min

internal class InstagramSharePlayHistoryShareStoryClosure(
    private val context: Context,
    private val shareInfo: ShareInfo
) : suspend () -> Unit {

    override suspend fun invoke() {
        val view = LayoutInflater.from(context.applicationContext)
            .inflate(R.layout.layout_share_playhistory_for_instagram_story, null)
        val viewYouTubeVideoInfo = view.findViewById<View>(R.id.viewYouTubeVideoInfo)
        val tvYouTubeVideoTitle = view.findViewById<TextView>(R.id.tvYouTubeVideoTitle)
        val viewMusicInfo = view.findViewById<View>(R.id.viewMusicInfo)
        val tvMusicTitle = view.findViewById<TextView>(R.id.tvMusicTitle)
        val imageBackground = view.findViewById<ImageView>(R.id.imageBackground)
        val imageBackgroundRoot = view.findViewById<View>(R.id.imageBackgroundRoot)
        val viewStickerContent = view.findViewById<View>(R.id.viewStickerContent)
        val viewShareContent = view.findViewById<View>(R.id.viewShareContent)
        val params = viewShareContent.layoutParams as FrameLayout.LayoutParams
        val headIv = view.findViewById<ImageView>(R.id.headIv)
        val nickNameTv = view.findViewById<TextView>(R.id.nickNameTv)
        val textGameShareTitle = view.findViewById<TextView>(R.id.textGameShareTitle)
        val textPlayerCount = view.findViewById<TextView>(R.id.textPlayerCount)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerViewAvatars)
        val viewBackground = view.findViewById<FrameLayout>(R.id.viewBackground)
        val moreNumTv = view.findViewById<TextView>(R.id.moreNumTv)
        val imageGameDecor = view.findViewById<ImageView>(R.id.imageGameDecor)
        // The !! calls make a missing shareGameInfo or gameBean throw a NullPointerException
        // before any image is built. The list shareInfoUsersHead drives both the "+N" badge and
        // the avatar grid.
        val shareGameInfo = shareInfo.shareGameInfo!!
        val usersHead = shareInfo.shareInfoUsersHead
        val gameBean = shareGameInfo.gameBean!!
        val video: YouTubeVideo?
        var videoTitle = ""
        var isShareVideo = false
        val videoJson = shareGameInfo.youtubeVideoJson
        // A video counts only when the JSON parses to an object with a non-empty title. Empty or
        // absent JSON leaves video null and isShareVideo false, so the track line may be used
        // instead.
        video = if (!TextUtils.isEmpty(videoJson)) {
            TrackMapper.parseYouTubeVideo(videoJson!!)
        } else {
            null
        }
        if (video != null && !TextUtils.isEmpty(video.title)) {
            videoTitle = video.title
            isShareVideo = true
        }
        val trackEntity = shareGameInfo.soundCloudTrackData
        try {
            LogUtil.info(
                "ShareImageUtil",
                "createPlayHistoryIgStoryShare()---  gameName = " + gameBean.gameName + " && shareHistoryBackground = " + gameBean.shareHistoryBackground
            )
            // get() blocks until Glide delivers the decoration bitmap. Any failure, including a
            // bad path, is caught and printed, and imageGameDecor keeps its layout default.
            val bitmap = GlideUtils.with(context.applicationContext)
                .asBitmap()
                .also { it.loadPath(gameBean.shareHistoryBackground) }
                .apply(RequestOptions())
                .submit()
                .get()
            imageGameDecor.setImageBitmap(bitmap)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            // The profile photo is loaded once and reused for both the avatar and the background
            // image, which is later saved as the story background.
            val headerBitmap = GlideUtils.with(context.applicationContext)
                .asBitmap()
                .also { it.loadPath(UserManager.getCurrentUser().profilePhoto) }
                .apply(RequestOptions())
                .submit()
                .get()
            headIv.setImageBitmap(headerBitmap)
            imageBackground.setImageBitmap(headerBitmap)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val nickname = UserManager.getCurrentUser().nickname
        // The handle is preferred, with an "@" prefix, so handle "abc" shows "@abc". An empty
        // handle falls back to the nickname.
        nickNameTv.text = if (!TextUtils.isEmpty(UserManager.getCurrentUser().handle)) "@" + UserManager.getCurrentUser().handle else nickname
        textGameShareTitle.text = context.getString(R.string.share_playhistory_snap)
        // Both info panels start hidden so that at most one shows: a titled video wins over a
        // track, and with neither present both stay gone.
        viewYouTubeVideoInfo.visibility = View.GONE
        viewMusicInfo.visibility = View.GONE
        if (isShareVideo) {
            viewYouTubeVideoInfo.visibility = View.VISIBLE
            tvYouTubeVideoTitle.text = videoTitle
        } else if (trackEntity != null) {
            viewMusicInfo.visibility = View.VISIBLE
            var musicName = ""
            if (!TextUtils.isEmpty(trackEntity.title)) {
                // Builds "title / user" with the space_char resource on each side of the slash.
                // With only a title, the text ends in the separator; with only a user, it is the
                // user alone; with neither, the title view is hidden.
                musicName =
                    trackEntity.title + context.getString(R.string.space_char) + "/" + context.getString(
                        R.string.space_char
                    )
            }
            if (!TextUtils.isEmpty(trackEntity.userName)) {
                musicName = musicName + trackEntity.userName
            }
            if (!TextUtils.isEmpty(musicName)) {
                tvMusicTitle.visibility = View.VISIBLE
                tvMusicTitle.text = musicName
            } else {
                tvMusicTitle.visibility = View.GONE
            }
        }

        val duration = ShareUtils.getDurationMinutes(shareGameInfo)
        val playerNum = shareGameInfo.totalNum.toString()

        // Highlight the duration and player count
        val countText = context.getString(R.string.share_playhistory_count, duration, playerNum)
        val ssb = SpannableString(countText)
        // indexOf takes the first match of the duration text, and the span covers exactly its
        // characters.
        var spaStartIndex = countText.indexOf(duration)
        var spaEndIndex = spaStartIndex + duration.length
        ssb.setSpan(
            ForegroundColorSpan(context.getColor(R.color.color_FFFF6A00)),
            spaStartIndex,
            spaEndIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // lastIndexOf is used so that when the player-count digits also appear earlier in the
        // text, the highlight lands on their last occurrence.
        spaStartIndex = countText.lastIndexOf(playerNum)
        spaEndIndex = spaStartIndex + playerNum.length
        ssb.setSpan(
            ForegroundColorSpan(context.getColor(R.color.color_FFFF6A00)),
            spaStartIndex,
            spaEndIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        textPlayerCount.text = ssb
        val totalUserCount = shareInfo.shareInfoUsersHead.size
        val headsSize = usersHead.size
        val maxHeadsSize = 15
        // The badge appears only above 15 heads and shows the full count, so 20 heads gives "+20".
        // At 15 or fewer heads it is hidden.
        if (totalUserCount > maxHeadsSize) {
            moreNumTv.visibility = View.VISIBLE
            moreNumTv.text = "+$totalUserCount"
        } else {
            moreNumTv.visibility = View.GONE
        }
        recyclerView.setHasFixedSize(true)
        // The column count is the head count capped at 5 and floored at 1: 0 heads gives 1 column,
        // 3 gives 3, and 12 gives 5.
        recyclerView.layoutManager =
            GridLayoutManager(context, min(5, totalUserCount).coerceAtLeast(1))
        // The adapter receives the same cap of 15 together with the whole head list.
        recyclerView.adapter =
            AvatarListAdapter(shareInfo.shareType, maxHeadsSize, shareInfo.shareInfoUsersHead)
        // The sticker block and the background root are rendered separately, and the list passes
        // the sticker first and the background second.
        val stickerUri = ShareUtils.saveViewAsImage(viewStickerContent)
        val backgroundUri = ShareUtils.saveViewAsImage(imageBackgroundRoot)
        InstagramShare.shareImageAndSticker2Story(
            context,
            listOf(stickerUri, backgroundUri)
        )
    }
}
