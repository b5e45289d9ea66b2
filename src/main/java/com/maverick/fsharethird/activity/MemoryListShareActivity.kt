/*
 * Opens without transitions, reads a MemoryListShareActionInfo from the intent extras, shows a
 * waiting overlay and gets a share video path. The path is either a cached one or a new video made
 * from recent memories. For types 412 and 509 the path goes to videoShareDataPrepare. For 4005 it
 * goes to TikTokShare, and then the screen finishes. Three RxBus room-event subscriptions stay
 * active until the activity is destroyed.
 */
package com.maverick.fsharethird.activity

import android.os.Bundle
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseActivity
import com.maverick.base.entity.MemoryListShareActionInfo
import com.maverick.base.entity.MemoryShareInfo
import com.maverick.base.event.ClickNotificationToChatRoomEvent
import com.maverick.base.event.JoinRoomEvent
import com.maverick.base.event.LaunchRoomEvent
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.modules.MemoryModule
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.LogUtil
import com.maverick.fsharethird.shareManager.MemoryShareManager
import com.maverick.fsharethird.shares.TikTokShare
import com.maverick.lobby.R
import com.trello.rxlifecycle3.android.ActivityEvent
import kotlinx.coroutines.launch

@Route(path = "/sharethird/memorylistshare")
class MemoryListShareActivity : BaseActivity() {

    companion object {
        /**
         * Index of the generated video file used for sharing, which is the first entry of the
         * returned list.
         */
        const val placeholderIndex = 0
    }

    // Defaults to the Snapchat share type (412)
    var shareInfo = MemoryListShareActionInfo().apply {
        shareType = 412
    }

    override fun finish() {
        super.finish()
        // Zero animations, so the screen closes without an exit transition, matching the entry
        // transition set in onCreate.
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any failure while styling the status bar is swallowed, so setup continues.
        runCatching {
            setStatusBarStyle(ContextCompat.getColor(this, R.color.room_photo_share_view_bg_color))
        }
        setContentView(R.layout.activity_memory_list_share)
        overridePendingTransition(0, 0)
        // Missing extras, or a SHARE_INFO value of another type, leave the default shareInfo in
        // place; return@type leaves only this let block, not onCreate.
        intent.extras?.let type@{
            when (val info = it["SHARE_INFO"]) {
                is MemoryListShareActionInfo -> {
                    shareInfo = info
                }
                else -> {
                    return@type
                }
            }
        }

        // Each subscription is disposed on ActivityEvent.DESTROY, so the listeners, which are
        // given this activity, do not receive events after it is destroyed.
        RxBus.getInstance().toObservable(JoinRoomEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(MemoryListJoinRoomFinisher(this))

        RxBus.getInstance().toObservable(LaunchRoomEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(MemoryListLaunchRoomFinishListener(this))

        RxBus.getInstance().toObservable(ClickNotificationToChatRoomEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(MemoryListClickNotificationFinishListener(this))

        // A shareType with no branch here leaves the screen open with no waiting overlay and no
        // video work.
        when (shareInfo.shareType) {
            // Snapchat
            412 -> {
                showShareWaiting(true)
                generateShareVideo {
                    videoShareDataPrepare(it)
                }
            }

            // Instagram
            509 -> {
                showShareWaiting(true)
                generateShareVideo {
                    videoShareDataPrepare(it)
                }
            }

            // TikTok
            4005 -> {
                showShareWaiting(true)
                generateShareVideo { videoFilePath ->
                    lifecycleScope.launch {
                        // This local shadows the shareInfo property and only carries the video
                        // path to the TikTok call.
                        val shareInfo = MemoryShareInfo()
                        shareInfo.shareVideoPath = videoFilePath

                        TikTokShare.shareToTikTok(
                            this@MemoryListShareActivity,
                            shareInfo.shareVideoPath
                        )
                        // Runs after shareToTikTok returns, so the screen closes once the share
                        // call completes.
                        finish()
                    }
                }
            }
        }
    }

    /** Log tag of this screen. */
    val tag2 = "MemoryListShareActivity"

    /**
     * The share link could not be made (no cached link and the request failed): the waiting
     * overlay goes away and the screen stays open, so the user can tap share again.
     */
    internal fun retryShareDataOnMain() {
        findViewById<FrameLayout>(R.id.viewShareWaiting)?.setVisible(false)
    }

    internal fun videoShareDataPrepare(videoFilePath: String) {
        lifecycleScope.launch(block = MemoryListShareActivityVideoShareDataPrepareClosure(this, videoFilePath))
    }

    fun generateShareVideo(onSuccess: (String) -> Unit) {
        val memoryService = MemoryModule.getService()
        // A null cached path becomes an empty string, so null and blank both count as nothing
        // cached.
        val cacheShareVideoPath = memoryService.getCacheMemoryShareVideo().orEmpty()
        LogUtil.info(tag2, "generateShareVideo()---  缓存分享视频地址  cacheShareVideoPath = $cacheShareVideoPath")
        if (cacheShareVideoPath.isBlank()) {
            // With no cache, the video is built inside a coroutine, so onSuccess runs later; with
            // a cache, onSuccess runs before generateShareVideo returns.
            lifecycleScope.launch {
                val videoFilePath = MemoryModule.getService().createVideoFromRecentMemory()
                    .getOrNull(placeholderIndex)?.absolutePath.orEmpty()
                LogUtil.info(tag2, "generateShareVideo()---  缓存分享视频地址 videoFilePath = $videoFilePath")
                AppPrefs.setShareMemoryCacheVideoPath(videoFilePath)
                onSuccess(videoFilePath)
            }
        } else {
            onSuccess(cacheShareVideoPath)
        }
    }

    fun showShareWaiting(show: Boolean) {
        // Posted through lifecycleScope, so the visibility change is dropped if the activity is
        // destroyed before it runs.
        lifecycleScope.launch {
            findViewById<FrameLayout>(R.id.viewShareWaiting)?.setVisible(show)
        }
    }
}
