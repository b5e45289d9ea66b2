/*
 * Hosts an Instagram share of a home video, reached through the "/sharethird/ighomevideoshare"
 * route. onCreate takes a HomeVideoShareInfo from the launch extras, shows a waiting view, ties
 * three RxBus event listeners to the activity's lifetime and starts a closure on
 * GraphExecutor.scope. homeVideoSharePrepare is then given a video path. It fetches link data,
 * puts the path and URL into shareInfo, copies the URL to the clipboard and hands shareInfo to
 * InstagramShare, finishing the activity in its callback.
 */
package com.maverick.fsharethird.activity

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.text.TextUtils
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseActivity
import com.maverick.base.entity.HomeVideoShareInfo
import com.maverick.base.event.ClickNotificationToChatRoomEvent
import com.maverick.base.event.JoinRoomEvent
import com.maverick.base.event.LaunchRoomEvent
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppContext
import com.maverick.fsharethird.shareManager.HomeShareManager
import com.maverick.fsharethird.shares.InstagramShare
import com.maverick.lobby.R
import com.trello.rxlifecycle3.android.ActivityEvent
import toast.ToastUtils
import app.graph.executor.GraphExecutor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Route(path = "/sharethird/ighomevideoshare")
class InstagramHomeVideoShareActivity : BaseActivity() {

    /**
     * 以下变量描述分享任务的相关上下文
     */
    var shareInfo: HomeVideoShareInfo = HomeVideoShareInfo()

    companion object {

        // Passed as both animation resources; 0 means no animation on either side.
        const val DEFAULT_VALUE = 0

    }


    init {
        // This runs at construction, before onCreate, so it marks only the default instance; an
        // instance taken from extras keeps its own shareType.
        shareInfo.shareType = 501
    }

    override fun finish() {
        super.finish()
        // This must come after super.finish() to suppress that transition's exit animation.
        overridePendingTransition(DEFAULT_VALUE, DEFAULT_VALUE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any failure while styling the status bar is swallowed, so the layout below is still set.
        runCatching {
            this.setStatusBarStyle(ContextCompat.getColor(this, R.color.room_photo_share_view_bg_color))
        }
        setContentView(R.layout.activity_instagram_home_video_share)
        /**
         * 无页面跳转动画
         */
        overridePendingTransition(0, 0)
        // The safe cast yields null for absent extras or another type, and then the default
        // shareInfo stays.
        val shareInfo = intent?.extras?.get("SHARE_INFO") as? HomeVideoShareInfo
        shareInfo?.apply {
            // The local val shadows the property, so the qualified this is needed to assign the
            // field.
            this@InstagramHomeVideoShareActivity.shareInfo = this
        }
        val closeShareLayout = findViewById<FrameLayout>(R.id.root)
        closeShareLayout.setOnClickListener(InstagramHomeVideoFinishClickListener(false, closeShareLayout, 500L, false, this))

        // bindUntilEvent disposes each subscription at DESTROY, so listeners holding this activity
        // don't outlive it.
        RxBus.getInstance().toObservable(JoinRoomEvent::class.java).compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(InstagramHomeVideoJoinRoomListener(this))

        RxBus.getInstance().toObservable(LaunchRoomEvent::class.java).compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(InstagramHomeVideoLaunchRoomListener(this))

        RxBus.getInstance().toObservable(ClickNotificationToChatRoomEvent::class.java).compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(InstagramHomeVideoChatRoomListener(this))

        // The waiting view shows until sharing proceeds; in this class only the failed-link branch
        // hides it.
        findViewById<FrameLayout>(R.id.viewShareWaiting)?.setVisible(true)
        GraphExecutor.scope.launch(block = InstagramHomeVideoShareActivityStartShareToInstagramClosure(this))
    }

    internal fun homeVideoSharePrepare(videoPath: String) {
        lifecycleScope.launch {
            // The call suspends inside lifecycleScope, so it is abandoned if the activity is
            // destroyed first.
            val cacheData = HomeShareManager.generateSnapchatAndInstagramHomeShareLinkUrl(5)
            /**
             * 数据不合规
             */
            if (!cacheData.isCacheOk()) {
                // The view change is forced onto the main thread whatever dispatcher the fetch
                // resumed on.
                withContext(Dispatchers.Main) {
                    findViewById<FrameLayout>(R.id.viewShareWaiting)?.setVisible(false)
                }
                // The activity stays open on this path, with the waiting view hidden and shareInfo
                // unchanged.
                return@launch
            }
            val shareUrl = cacheData.shareUrl
            // This mutates shareInfo in place, which may be the object received through the
            // intent.
            shareInfo.shareVideoPath = videoPath
            shareInfo.shareUrl = shareUrl

            /**
             * 拷贝链接
             */
            instagramStoryCopyLinkAction(
                shareText = shareUrl,
                activity = this@InstagramHomeVideoShareActivity, showToast = false
            )

            // finish is launched in lifecycleScope, so it runs on the main dispatcher and is
            // skipped once that scope is cancelled.
            InstagramShare.homeVideoShare(this@InstagramHomeVideoShareActivity, shareInfo) {
                lifecycleScope.launch {
                    finish()
                }
            }
        }
    }

    /**
     * Null or empty text leaves the clipboard untouched; the sole caller passes showToast false,
     * so no toast appears from it.
     */
    private suspend fun instagramStoryCopyLinkAction(shareText: String?, activity: Activity, showToast: Boolean) {
        withContext(Dispatchers.Main) {
            if (!TextUtils.isEmpty(shareText)) {
                val clipData = ClipData.newPlainText("label", shareText)
                // "clipboard" is the string behind Context.CLIPBOARD_SERVICE.
                val clipboardManager = activity.getSystemService("clipboard") as ClipboardManager
                clipboardManager.setPrimaryClip(clipData)
                if (showToast) {
                    ToastUtils.show(AppContext.getContext(), AppContext.getContext().getString(R.string.Common_copied))
                }
            }
        }
    }
}
