/*
 * Handles an invite link for a YouTube watch-party share to Snapchat. When the Snapchat share
 * experiment is off, it falls back to the system share sheet with formatted text and reports the
 * share. Otherwise, inside a coroutine, it reports the share, inflates a sticker layout, fills it
 * with the video cover, title, channel and the user's handle, and saves it as an image. It then
 * hands the result to the success closure on the main dispatcher. Link errors are ignored.
 */
package com.maverick.fsharethird.shares

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.maverick.base.entity.ShareInfo
import com.maverick.base.kotlin_ext.getStringWithArgsOr
import com.maverick.base.kotlin_ext.launchRx
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.ShareAmp
import com.maverick.base.util.AppContext
import com.maverick.base.util.DensityUtil
import com.maverick.base.util.UserManager
import com.maverick.base.util.login.SkyLabUtil
import com.maverick.base.util.share.InviteLinkCallBack
import com.maverick.lobby.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicReference

class SnapchatShareWatchYoutubeSnapShareClosure(
    private val context: Context,
    private val shareInfo: ShareInfo,
    private val venue: String
) : InviteLinkCallBack {

    override fun onInviteLink(url: String, info: LobbyProto.InviteLinkPB?) {
        if (!SkyLabUtil.isSnapChatShareEnabled()) {
            // The fallback text comes from the watchparty_share_text resource, with the url and
            // video title as arguments and the url passed last.
            SystemSheetShare.replaceSnapchatWithSystemSheet2(
                context = context, text = getStringWithArgsOr(
                    AppContext.context,
                    R.string.watchparty_share_text,
                    arrayOf(
                        url,
                        shareInfo.shareYoutubeTitle
                    ),
                    url
                )
            )
            // When info is null, the referral id and code are both empty strings; the Snapchat
            // path below applies the same rule.
            val referId = info?.referralId ?: ""
            val code = info?.encryptIdentify ?: ""
            ShareAmp.reportInviteToAppThirdParty(
                "Snapchat", venue, referId, code
            )
            // Returning here keeps the sticker path from running.
            return
        }
        launchRx {
            val referId = info?.referralId ?: ""
            val code = info?.encryptIdentify ?: ""
            ShareAmp.reportInviteToAppThirdParty(
                "Snapchat", venue, referId, code
            )
            // Passed by reference into the success closure, so the closure gets the sticker info
            // set inside this coroutine.
            val infoWatchYoutube = AtomicReference<SnapStickerInfo?>()
            // The application context is used for inflating and image loading, while the original
            // context goes to the success closure.
            val context2 = context.applicationContext
            val contentView = LayoutInflater.from(context2)
                .inflate(R.layout.layout_snapchat_share_watch_youtue, null)
            val viewParent = contentView.findViewById<View>(R.id.viewShareContentParent)
            val imageCover = contentView.findViewById<ImageView>(R.id.imageVideoCover)
            val textHandle = contentView.findViewById<TextView>(R.id.textHandle)
            val textTitle = contentView.findViewById<TextView>(R.id.textVideoTitle)
            val textChannel = contentView.findViewById<TextView>(R.id.textVideoChannelTitle)
            val viewOnline = contentView.findViewById<View>(R.id.viewOnline)
            val params = viewParent.layoutParams as RelativeLayout.LayoutParams
            viewOnline.visibility = View.GONE
            // The placeholder is set first, so the sticker still has an image if the cover load
            // below throws.
            imageCover.setImageResource(R.drawable.img_youtube_sticker_placeholder)
            try {
                // Glide's submit().get() blocks until the bitmap is loaded and must not run on the
                // main thread; any failure is caught and leaves the placeholder.
                imageCover.setImageBitmap(
                    Glide.with(context2.applicationContext)
                        .asBitmap()
                        .load(shareInfo.shareYoutubeCover)
                        .apply(RequestOptions())
                        .submit().get()
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val title = shareInfo.shareYoutubeTitle
            val channel = shareInfo.shareYoutubeChannelTitle
            // An empty title or channel keeps whatever text the layout already has.
            if (!TextUtils.isEmpty(title)) {
                textTitle.text = title
            }
            if (!TextUtils.isEmpty(channel)) {
                textChannel.text = channel
            }
            val displayName = UserManager.currentUser.nickname
            // Prefers "@handle" and falls back to the nickname when the handle is empty.
            textHandle.text =
                if (!TextUtils.isEmpty(UserManager.currentUser.handle)) "@" + UserManager.currentUser.handle else displayName
            val blankDefaultSpace = DensityUtil.initialized
            // The sticker height keeps a 375:552 ratio against screen width; for example, 1080 px
            // gives 1080 * 552 / 375 = 1589.76, truncated to 1589.
            val width = context2.resources.displayMetrics.widthPixels
            val path = ShareUtils.saveViewAsImage(contentView)
            infoWatchYoutube.set(
                SnapStickerInfo(
                    path, width, (width * 552.0f / 375.0f).toInt()
                )
            )
            // The success closure object is the block run on the main dispatcher, receiving the
            // sticker info, link data, url and venue.
            withContext(
                Dispatchers.Main,
                SnapchatShareWatchYoutubeSnapShareOnSuccessClosure1x1x1(
                    shareInfo,
                    info,
                    context,
                    infoWatchYoutube,
                    url,
                    venue
                )
            )
        }
    }

    /**
     * A link error produces no share, no fallback and no analytics report.
     */
    override fun onInviteLinkError(url: String) {
        // do nothing
    }
}
