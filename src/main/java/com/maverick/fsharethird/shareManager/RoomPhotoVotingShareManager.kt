/*
 * Shares room photo votes to outside apps and caches the links made for them. Link generation
 * checks a per-feed cache for channels 5 and 9. On a miss it runs the request on the IO dispatcher
 * and stores each fresh result before handing it on. Instagram and Snapchat shares each have their
 * own timestamp, so repeated taps within SHARE_INTERVAL_MILLIS are dropped per platform. Instagram
 * renders a sticker image and posts a story action, while Snapchat sends the local photo file or
 * falls back to the system sheet.
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.maverick.base.AppEnvConfig
import com.maverick.base.entity.FeedVoteUserInfo
import com.maverick.base.entity.RoomPhotoShareInfo
import com.maverick.base.entity.share.ShareCacheData
import com.maverick.base.kotlin_ext.runSuspend
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.base.util.MainThreadHandler
import com.maverick.base.util.StringUtils
import com.maverick.base.util.login.SkyLabUtil
import com.maverick.base.widget.FeedVoteTextProgressbar
import com.maverick.fsharethird.shares.ShareUtils
import com.maverick.fsharethird.shares.SnapchatShare
import com.maverick.lobby.R
import app.event.LogoutEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import toast.ToastUtils
import java.io.File
import java.util.concurrent.ConcurrentHashMap

object RoomPhotoVotingShareManager {
    const val TAG = "RoomPhotoVotingShareManager"

    /**
     * Time of the last accepted share in milliseconds. It is set only after the interval check
     * passes, so rejected taps do not extend the wait.
     */
    var lastSnapchatShareTime = 0L
    var lastInstagramShareTime = 0L
    const val SHARE_INTERVAL_MILLIS = 2000

    /**
     * Per-feed link caches keyed by feedId, one map per cached channel. They are concurrent maps
     * because entries may be written from the IO dispatcher while other threads read them.
     */
    var linkCacheChannel5: ConcurrentHashMap<String, ShareCacheData> = ConcurrentHashMap()
    var linkCacheChannel9: ConcurrentHashMap<String, ShareCacheData> = ConcurrentHashMap()
    val urlCache = ConcurrentHashMap<String, String>()

    /**
     * Runs once, when the object is first accessed. From then on RoomPhotoVotingClearSubscriber
     * receives every LogoutEvent.
     */
    init {
        RxBus.getInstance().toObservable(LogoutEvent::class.java)
            .subscribe(RoomPhotoVotingClearSubscriber.INSTANCE)
    }

    /**
     * Delivers a share link for a feed through onSuccess, either at once from the cache or after
     * generation. roomId and channel are passed through to the generator.
     */
    suspend fun generateGroupPhotoShareLinkUrl(
        feedId: String,
        roomId: String,
        channel: Int,
        onSuccess: (String, LobbyProto.InviteLinkPB?) -> Unit,
        onError: () -> Unit
    ) {
        // 先检查缓存
        when (channel) {
            // A cache hit calls onSuccess on the caller's thread and returns without generating a
            // link. An entry that fails isCacheOk falls through and is later overwritten. Channels
            // other than 5 and 9 skip the cache entirely.
            5 -> linkCacheChannel5[feedId]?.let {
                if (it.isCacheOk()) {
                    onSuccess(it.shareUrl, it.inviteLinkPB)
                    return
                }
            }
            9 -> linkCacheChannel9[feedId]?.let {
                if (it.isCacheOk()) {
                    onSuccess(it.shareUrl, it.inviteLinkPB)
                    return
                }
            }
        }

        // 链接生成后写入缓存
        val onResult: (String, LobbyProto.InviteLinkPB?) -> Unit = { url, inviteLinkPB ->
            val cacheData = ShareCacheData().apply {
                shareUrl = url
                this.inviteLinkPB = inviteLinkPB
            }
            if (channel == 5) {
                linkCacheChannel5[feedId] = cacheData
            } else if (channel == 9) {
                linkCacheChannel9[feedId] = cacheData
            }
            onSuccess(url, inviteLinkPB)
        }

        withContext(
            Dispatchers.IO,
            FShare3rdManagerGenerateFeedVotingLinkClosure2(feedId, roomId, channel, onResult, onError)
        )
    }

    /**
     * The text and the isAsync flag go to a CopyVotingTextAction, which does the copying on the
     * main thread.
     */
    fun shareText(activity: Activity, shareText: String, isAsync: Boolean) {
        MainThreadHandler.getInstance().post(CopyVotingTextAction(shareText, activity, isAsync))
    }

    fun roomPhotoShareWithInstagramStoryHasSticker(activity: Activity, roomPhotoShareInfo: RoomPhotoShareInfo) {
        // Debounce: returns at once when isIntervalElapsed reports that SHARE_INTERVAL_MILLIS has
        // not passed since the last accepted Instagram share.
        if (!StringUtils.isIntervalElapsed(lastInstagramShareTime, SHARE_INTERVAL_MILLIS.toLong())) return
        lastInstagramShareTime = System.currentTimeMillis()
        runSuspend({
            // voteResultSticker chooses between a results sticker with voter rows and a start
            // sticker that carries only the question. Both are rendered to a file by
            // saveViewAsImage.
            val imageFile = if (roomPhotoShareInfo.voteResultSticker) {
                // 展示结果贴纸
                val inflate = LayoutInflater.from(activity)
                    .inflate(R.layout.layout_share_instagram_vote_result_sticker, null)
                val textQuestion: TextView = inflate.findViewById(R.id.textQuestion)
                val layoutVoteUser1: View = inflate.findViewById(R.id.viewRootVoteUser1)
                val imageVoteUser1: ImageView = inflate.findViewById(R.id.imageVoteUser1)
                val viewVoteUser1ProgressBar: FeedVoteTextProgressbar = inflate.findViewById(R.id.viewVoteUser1ProgressBar)
                val layoutVoteUser2: View = inflate.findViewById(R.id.viewRootVoteUser2)
                val imageVoteUser2: ImageView = inflate.findViewById(R.id.imageVoteUser2)
                val viewVoteUser2ProgressBar: FeedVoteTextProgressbar = inflate.findViewById(R.id.viewVoteUser2ProgressBar)
                val layoutVoteUser3: View = inflate.findViewById(R.id.viewRootVoteUser3)
                val imageVoteUser3: ImageView = inflate.findViewById(R.id.imageVoteUser3)
                val viewVoteUser3ProgressBar: FeedVoteTextProgressbar = inflate.findViewById(R.id.viewVoteUser3ProgressBar)
                val layoutVoteUser4: View = inflate.findViewById(R.id.viewRootVoteUser4)
                val imageVoteUser4: ImageView = inflate.findViewById(R.id.imageVoteUser4)
                val viewVoteUser4ProgressBar: FeedVoteTextProgressbar = inflate.findViewById(R.id.viewVoteUser4ProgressBar)
                val optionList: List<FeedVoteUserInfo> = ShareUtils.getFeedVoteUserList(roomPhotoShareInfo)
                // Rows are filled in order, up to four. For example, three options make rows 1 to
                // 3 visible and bound, while row 4 keeps its layout visibility. Options past the
                // fourth are not drawn.
                if (optionList.isNotEmpty()) {
                    layoutVoteUser1.visibility = View.VISIBLE
                    ShareUtils.bindVoteUserView(activity, roomPhotoShareInfo, optionList[0], imageVoteUser1, viewVoteUser1ProgressBar)
                    if (optionList.size > 1) {
                        layoutVoteUser2.visibility = View.VISIBLE
                        ShareUtils.bindVoteUserView(activity, roomPhotoShareInfo, optionList[1], imageVoteUser2, viewVoteUser2ProgressBar)
                        if (optionList.size > 2) {
                            layoutVoteUser3.visibility = View.VISIBLE
                            ShareUtils.bindVoteUserView(activity, roomPhotoShareInfo, optionList[2], imageVoteUser3, viewVoteUser3ProgressBar)
                            if (optionList.size > 3) {
                                layoutVoteUser4.visibility = View.VISIBLE
                                ShareUtils.bindVoteUserView(activity, roomPhotoShareInfo, optionList[3], imageVoteUser4, viewVoteUser4ProgressBar)
                            }
                        }
                    }
                }
                textQuestion.text = roomPhotoShareInfo.voteQuestion
                ShareUtils.saveViewAsImage(inflate)
            } else {
                // 开始投票贴纸
                val inflate = LayoutInflater.from(activity)
                    .inflate(R.layout.layout_share_instagram_vote_start_sticker, null)
                val textQuestion: TextView = inflate.findViewById(R.id.textQuestion)
                textQuestion.text = roomPhotoShareInfo.voteQuestion
                ShareUtils.saveViewAsImage(inflate)
            }
            // The rendered file is posted to the main thread for the story action.
            MainThreadHandler.getInstance().post(RoomPhotoInstagramStoryAction(imageFile, roomPhotoShareInfo, activity))
        })

    }

    fun roomPhotoShareWithSnapChatHasSticker(activity: Activity, info: RoomPhotoShareInfo) {
        // 两秒内短时间快速点击多次防抖
        if (!StringUtils.isIntervalElapsed(lastSnapchatShareTime, SHARE_INTERVAL_MILLIS.toLong())) return
        lastSnapchatShareTime = System.currentTimeMillis()
        // The timestamp is already set at this point, so the system-sheet fallback is debounced
        // too.
        if (!SkyLabUtil.isSnapChatShareEnabled()) {
            RoomPhotoShareManager.roomPhotoShareWithSystemSheetAction(activity, info)
            return
        }
        // mediaUrl is treated as a local file path here. When the file does not exist nothing is
        // shared; the case is only logged, with a toast in debug builds.
        val imageFile = File(info.mediaUrl)
        if (imageFile.exists()) {
            SnapchatShare.roomPhotoVotingShareSnapchat(activity, info, imageFile)
        } else {
            LogUtil.info(TAG, "roomPhotoShareWithSnapChatHasSticker()---   imageFile is not exist")
            if (AppEnvConfig.DEBUG)
                ToastUtils.showDebugToast(AppContext.getContext(), "mageFile is not exist")
        }
    }


}
