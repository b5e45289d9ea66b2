/*
 * Invite link callback that renders a play history share card off screen and sends it to Snapchat
 * with the link. On success it tracks the share and inflates the card layout. It fills in either a
 * YouTube title or a music title, then loads the game background and an optional bitmoji with
 * blocking Glide requests. It then sets up the avatar grid, saves the view as an image, copies the
 * link's referral data onto shareInfo and hands the image and URL to SnapchatShare.
 */
package com.maverick.fsharethird.shares

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.maverick.base.entity.ShareInfo
import com.maverick.base.entity.youtube.YouTubeVideo
import com.maverick.base.kotlin_ext.launchCoroutine
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.util.DensityUtil
import com.maverick.base.util.LogUtil
import com.maverick.base.util.share.InviteLinkCallBack
import com.maverick.fsharethird.adapter.AvatarListAdapter
import com.maverick.lobby.R
import kotlin.math.min
import app.mapper.TrackMapper

class SnapchatSharePlayHistoryShareOnGetBitmojiClosure2x1(
    private val shareInfo: ShareInfo,
    private val context: Context,
    private val bitmoji: String?
) : InviteLinkCallBack {

    /**
     * The whole card is built inside one coroutine; every view lookup uses the freshly inflated,
     * detached layout.
     */
    override fun onInviteLink(url: String, pb: LobbyProto.InviteLinkPB?) {
        launchCoroutine({
            SnapchatShare.trackShareEvent(shareInfo.shareType, shareInfo, pb)
            val contentView = LayoutInflater.from(context.applicationContext)
                .inflate(R.layout.layout_share_playhistory_for_snapchat, null)
            val viewShareContent = contentView.findViewById<View>(R.id.viewShareContent)
            val viewYouTubeVideoInfo = contentView.findViewById<View>(R.id.viewYouTubeVideoInfo)
            val tvYouTubeVideoTitle = contentView.findViewById<TextView>(R.id.tvYouTubeVideoTitle)
            val viewMusicInfo = contentView.findViewById<View>(R.id.viewMusicInfo)
            val tvMusicTitle = contentView.findViewById<TextView>(R.id.tvMusicTitle)
            val layoutParams = viewShareContent.layoutParams as RelativeLayout.LayoutParams
            val textGameShareTitle = contentView.findViewById<TextView>(R.id.textGameShareTitle)
            val textPlayerCount = contentView.findViewById<TextView>(R.id.textPlayerCount)
            val imageGameDecor = contentView.findViewById<ImageView>(R.id.imageGameDecor)
            val decorLayoutParams = imageGameDecor.layoutParams as RelativeLayout.LayoutParams
            val recyclerViewAvatars = contentView.findViewById<RecyclerView>(R.id.recyclerViewAvatars)
            val imageBitmoji = contentView.findViewById<ImageView>(R.id.imageBitmoji)
            val moreNumTv = contentView.findViewById<TextView>(R.id.moreNumTv)
            // Without game info the coroutine stops here, after the share was already tracked, so
            // nothing is sent.
            val shareGameInfo = shareInfo.shareGameInfo ?: return@launchCoroutine
            val users = shareInfo.shareInfoUsersHead
            val gameInfo = shareGameInfo.gameBean
            val youtubeVideoJson = shareGameInfo.youtubeVideoJson
            // The video counts only when the JSON is non-empty and parses to a video with a
            // non-empty title; otherwise the music branch is tried.
            val video: YouTubeVideo? = if (!TextUtils.isEmpty(youtubeVideoJson)) {
                TrackMapper.parseYouTubeVideo(youtubeVideoJson!!)
            } else null
            val videoTitle =
                if (video != null && !TextUtils.isEmpty(video.title)) video.title else ""
            val soundCloudTrackData = shareGameInfo.soundCloudTrackData
            // Both info rows start hidden, so at most one becomes visible: YouTube wins over
            // SoundCloud.
            viewYouTubeVideoInfo.visibility = View.GONE
            viewMusicInfo.visibility = View.GONE
            textGameShareTitle.text = context.getString(R.string.share_playhistory_snap)
            if (video != null && !TextUtils.isEmpty(video.title)) {
                viewYouTubeVideoInfo.visibility = View.VISIBLE
                tvYouTubeVideoTitle.setText(videoTitle)
            } else if (soundCloudTrackData != null) {
                viewMusicInfo.visibility = View.VISIBLE
                var musicTitle = ""
                // Title "A" and user "B" give "A", space_char, "/", space_char, "B"; with only a
                // user it is just "B"; with neither the music title view is hidden.
                if (TextUtils.isEmpty(soundCloudTrackData.title).not()) musicTitle =
                    "${soundCloudTrackData.title}${context.getString(R.string.space_char)}/${context.getString(R.string.space_char)}"
                if (TextUtils.isEmpty(soundCloudTrackData.userName).not()) musicTitle =
                    "$musicTitle${soundCloudTrackData.userName}"
                if (TextUtils.isEmpty(musicTitle).not()) {
                    tvMusicTitle.visibility = View.VISIBLE
                    tvMusicTitle.text = musicTitle
                } else {
                    tvMusicTitle.visibility = View.GONE
                }
            }
            val durationMinutes = ShareUtils.getDurationMinutes(shareGameInfo)
            val playerCount = shareGameInfo.totalNum
            try {
                LogUtil.info(
                    tag = "ShareImageUtil",
                    msg = "createPlayHistoryScShare()---  gameName = ${gameInfo?.gameName}" +
                            " && shareRoomBackground = ${gameInfo?.shareRoomBackground}"
                )
                // submit().get() blocks this coroutine's thread until Glide returns the bitmap;
                // any failure is printed and the decor keeps its inflated image.
                val submit = GlideUtils.with(context.applicationContext).asBitmap()
                    .load(gameInfo?.shareHistoryBackground)
                    .apply(RequestOptions())
                    .submit()
                imageGameDecor.setImageBitmap(submit.get())
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // With a bitmoji, the decor and content blocks are pushed down to 88dp and 138dp from
            // the top to make room above them.
            if (TextUtils.isEmpty(bitmoji)) {
                imageBitmoji.visibility = View.GONE
            } else {
                imageBitmoji.visibility = View.VISIBLE
                decorLayoutParams.topMargin = DensityUtil.dpToPx(88.toFloat())
                layoutParams.topMargin = DensityUtil.dpToPx(138.toFloat())
                try {
                    val submit = GlideUtils.with(context.applicationContext).asBitmap()
                        .load(bitmoji)
                        .apply(RequestOptions())
                        .submit()
                    imageBitmoji.setImageBitmap(submit.get())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            val userSize = shareInfo.shareInfoUsersHead.size
            // The badge shows the total count, not the overflow: 20 users give "+20"; 15 or fewer
            // hide it.
            if (userSize > 15) {
                moreNumTv.visibility = View.VISIBLE
                moreNumTv.text = "+${users.size}"
            } else {
                moreNumTv.visibility = View.GONE
            }
            recyclerViewAvatars.setHasFixedSize(true)
            // Columns are min(5, count) but at least 1: 0 users give 1 column, 3 give 3, 20 give
            // 5.
            recyclerViewAvatars.layoutManager =
                GridLayoutManager(context, min(5, userSize).coerceAtLeast(1))
            // 15 is passed alongside the same list, matching the threshold that turns on the "+n"
            // badge.
            recyclerViewAvatars.adapter = AvatarListAdapter(
                shareInfo.shareType,
                15,
                shareInfo.shareInfoUsersHead
            )
            // The card is saved as an image first; its path and the view's width and height then
            // form the sticker.
            val originPath = ShareUtils.saveViewAsImage(contentView)
            val snapStickerInfo = SnapStickerInfo(originPath, contentView.width, contentView.height)
            // Referral ID and encrypted identity go onto shareInfo before sending, as empty
            // strings when pb is null.
            shareInfo.referralID = pb?.referralId ?: ""
            shareInfo.phoneNum = pb?.encryptIdentify ?: ""
            SnapchatShare.shareWithCoroutine(context, snapStickerInfo, url)
        })
    }

    override fun onInviteLinkError(url: String) {

    }
}
