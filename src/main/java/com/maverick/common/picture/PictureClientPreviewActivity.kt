/*
 * Shows a full-screen horizontal pager previewing the chat media passed in the intent's "preview"
 * extra, with video playback through a shared player controller. onCreate reads PreviewExtraData,
 * loads it into the adapter as Chat items and scrolls to the clicked item. It then wires the
 * adapter callbacks, click listeners and lifecycle-bound RxBus subscriptions. clickIndex is the
 * shared current page: getSafeIndex and getCurrentChat read it, and updatePlayback plays the item
 * it points to. A player event starts progressHandler, which polls playback every 25 ms until
 * onDestroy clears its queue.
 */
package com.maverick.common.picture

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.maverick.base.component.BaseActivity
import com.maverick.base.database.entity.Chat
import com.maverick.base.entity.chat.toChat
import com.maverick.base.event.JoinRoomEvent
import com.maverick.base.event.LaunchRoomEvent
import com.maverick.base.kotlin_ext.bindToLifecycle
import com.maverick.base.kotlin_ext.observeLiveData
import com.maverick.base.modules.common.PreviewExtraData
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppContextHolder
import com.maverick.base.util.DensityUtil
import com.maverick.base.util.HeartBeatEvent
import com.maverick.base.util.LogUtil
import com.maverick.base.widget.ShapeLinearLayout
import com.maverick.common.chat.delegate.ChatMsgHandleDelegate
import com.maverick.common.picture.adapter.PictureClientPreviewAdapter
import com.maverick.common.picture.controller.PreviewVideoPlayerController
import com.maverick.common.picture.widget.PlayerControllerView
import com.maverick.common.picture.widget.ScrollLinearLayoutManager
import com.maverick.lobby.R
import io.reactivex.android.schedulers.AndroidSchedulers
import statusbar.StatusBarHelper
import app.videocache.VideoCacheManager

/**
 * Swipe-back is disabled and both enter and exit transitions are suppressed, so the only exit
 * motion is the slide started by hidePreview.
 */
class PictureClientPreviewActivity : BaseActivity() {

    /** 当前展示的位置 */
    var clickIndex: Int = 0

    /**
     * hidePreview lives here so the adapter callback and the no-argument overload share one exit
     * path.
     */
    companion object {

        const val INITIAL_POSITION = 0

        /** 隐藏预览界面 */
        fun hidePreview(activity: PictureClientPreviewActivity, isToFinish: Boolean = true, afterHideTask: (() -> Unit)? = null) {
            // With isToFinish false nothing runs at all, including afterHideTask.
            if (isToFinish) {
                val screenHeight = DensityUtil.getScreenHeight(AppContextHolder.getContext())
                val bgAlpha = activity.findViewById<View>(R.id.viewBg).alpha
                // The slide distance scales with how opaque the background still is; e.g. alpha
                // 0.5 on a 2000 px screen slides 1000 px, and a fully opaque background slides the
                // whole screen height.
                val distance = bgAlpha * screenHeight
                // The start action hides the background and the end action finishes the activity
                // once the slide completes.
                activity.findViewById<RecyclerView>(R.id.viewPreviewContent).animate().translationY(distance)
                    .withStartAction(HideBackgroundTask(activity))
                    .withEndAction(FinishActivityTask(activity)).start()
            }
        }
    }

    /** Hides the preview the way the back button does, then finishes. */
    fun hidePreview() {
        // Uses the default isToFinish = true, so it always animates out and finishes.
        hidePreview(this)
    }

    /** 获取当前播放器控制器 */
    val previewController by lazy {
        // Lazy so findViewById runs only after setContentView; touching it before the layout is
        // set would find no root view.
        PreviewVideoPlayerController(findViewById<ConstraintLayout>(R.id.viewRoot))
    }

    // 消息代理
    val chatMsgDelegate = ChatMsgHandleDelegate()
    // 预览数据
    val adapter = PictureClientPreviewAdapter()
    /**
     * Assigned in onCreate; if the extra is missing the activity finishes before assignment, so
     * later reads would throw.
     */
    lateinit var previewMediaData: PreviewExtraData

    /**
     * 返回安全的选中角标，避免选中角标与实际列表不匹配
     * @return Int 不可能超过列表的角标
     */
    fun getSafeIndex(): Int {
        // E.g. itemCount 3: clickIndex 5 gives 0, and clickIndex 2 stays 2. With an empty adapter
        // every non-negative index gives 0.
        return if (clickIndex > adapter.itemCount - 1) INITIAL_POSITION else clickIndex
    }

    fun getCurrentChat(): Chat? {
        // getOrNull yields null for an empty list or a negative clickIndex instead of throwing.
        return adapter.data.getOrNull(getSafeIndex())
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    override fun finish() {
        // Zero animations keep the system exit transition from overlapping the custom slide-out.
        overridePendingTransition(0, 0)
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_picture_client_preview)
        //去掉动画
        overridePendingTransition(0, 0)
        StatusBarHelper.setColor(this, resources.getColor(android.R.color.black), 1)
        try {
            // The !! turns a missing extra into an exception. The catch logs it, finishes and
            // returns, so nothing below runs.
            previewMediaData = intent.getParcelableExtra("preview")!!
            clickIndex = previewMediaData.clickIndex
        } catch (e: Throwable) {
            LogUtil.error("previewMedia不能为空")
            finish()
            return
        }
        listOf(
            previewController
        ).forEach {
            // Registers the player controller so it follows this activity's lifecycle.
            lifecycle.addObserver(it)
        }
        // An empty list has nothing to show and finishes in the else branch.
        if (previewMediaData.list.isNotEmpty()) {
            LogUtil.debug("PictureClientPreviewActivity=====>previewMedia=${previewMediaData.list.size}------clickIndex=${previewMediaData.clickIndex}")

            findViewById<PlayerControllerView>(R.id.viewPlayerController).run {
                showForward(previewMediaData.canForward)
            }
            //加载数据
            val scrollLinearLayoutManager = ScrollLinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
            // PagerSnapHelper makes each horizontal fling settle on exactly one item.
            findViewById<RecyclerView>(R.id.viewPreviewContent).run {
                adapter = this@PictureClientPreviewActivity.adapter
                layoutManager = scrollLinearLayoutManager
                //关闭默认动画
                itemAnimator = null
                // 滑动停止后对齐到条目
                PagerSnapHelper().attachToRecyclerView(this)
            }
            val realMedia = previewMediaData.list
            // Items keep their list order, so an adapter position equals the index in
            // previewMediaData.list and clickIndex applies directly.
            adapter.addData(realMedia.map {
                it.toChat()
            })
            // Runs after addData so getSafeIndex compares against the real item count.
            findViewById<RecyclerView>(R.id.viewPreviewContent).scrollToPosition(getSafeIndex())
            //点击事件
            adapter.onDismiss = {
                hidePreview(this)
            }
            // The adapter can switch horizontal paging on or off through the layout manager's
            // flag.
            adapter.onScrollEnableChanged = {
                scrollLinearLayoutManager.scrollEnabled = it
            }
            // Posted to the UI thread because the callback's calling thread is not fixed by this
            // code.
            adapter.onAlphaChanged = {
                runOnUiThread(ControllerAlphaTask(this, it))
            }

            adapter.setOnItemChildClickListener(ItemChildClickListener(this))

            // Posted so it runs after the first layout pass, when item views exist.
            findViewById<RecyclerView>(R.id.viewPreviewContent).post(RefreshCollectStateTask(this))

            findViewById<RecyclerView>(R.id.viewPreviewContent).addOnScrollListener(ScrollPositionListener(this))

            val backView = findViewById<ImageButton>(R.id.viewLeftBack)
            backView.setOnClickListener(ExitClickListener(false, backView, 500L, false, this))
            val saveView = findViewById<ShapeLinearLayout>(R.id.viewItemSaveRoot)
            saveView.setOnClickListener(PreviewClickListener(false, saveView, 500L, false, this))
            val forwardView = findViewById<ShapeLinearLayout>(R.id.viewItemForwardRoot)
            forwardView.setOnClickListener(ForwardClickListener(false, forwardView, 500L, false, this))
            // Heartbeat events pass ProgressMilestoneFilter before reaching the consumer on the
            // main thread; bindToLifecycle ties the subscription to this activity.
            RxBus.getInstance().toObservable(HeartBeatEvent::class.java)
                .filter(ProgressMilestoneFilter)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DownloadStateConsumer(this))
                .bindToLifecycle(this)

            RxBus.getInstance().toObservable(JoinRoomEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(JoinRoomHandler(this)).bindToLifecycle(this)

            RxBus.getInstance().toObservable(LaunchRoomEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LaunchRoomHandler(this)).bindToLifecycle(this)

            // Player event codes arrive here as LiveData; only -99015 is handled.
            observeLiveData(previewController.playerEvents) { eventCode ->
                if (eventCode != null) {
                    when (eventCode) {
                        // 收到该播放事件后更新下载按钮并开始刷新进度
                        -99015 -> {
                            // Refreshes the controls for the current item: download shows only if
                            // downloads are allowed and the video is already cached, and the
                            // loading indicator is hidden.
                            if (adapter.data.isNotEmpty()) {
                                getCurrentChat()?.let {
                                    if (previewMediaData.canDownload) {
                                        findViewById<PlayerControllerView>(R.id.viewPlayerController).run {
                                            // A chat with no video URL is checked against an empty
                                            // string.
                                            showDownload(VideoCacheManager.isCached(it.mediaInfo?.video ?: ""))
                                        }
                                    }
                                    findViewById<PlayerControllerView>(R.id.viewPlayerController).run {
                                        showLoading(false)
                                    }
                                }
                            }
                            // Starts the progress loop; each handled message reschedules itself,
                            // so every such event starts a new repeating chain.
                            progressHandler.sendEmptyMessage(1)
                        }
                    }
                }
            }
        } else {
            LogUtil.debugWithTag(javaClass.simpleName, "previewMediaSize = 0 , finish")
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the animations prevents the slide's end action from running after
        // destruction.
        findViewById<View>(R.id.viewBg).animate()?.cancel()
        findViewById<RecyclerView>(R.id.viewPreviewContent).animate()?.cancel()
        clickIndex = 0
        // Drops every pending progress message, ending all polling chains.
        progressHandler.removeCallbacksAndMessages(null)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val onKeyDown: Boolean
        // repeatCount 0 means a held back key triggers onBackPressed only once.
        onKeyDown = if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            onBackPressed()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
        return onKeyDown
    }

    val progressHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Progress is in thousandths, e.g. 30 s of 120 s gives 250. A zero duration makes the
            // float result Infinity or NaN, which toInt maps to Int.MAX_VALUE or 0.
            val percentProgress = (previewController.playerAssist.currentPosition * 1f / previewController.playerAssist.duration * 1f * 1000).toInt()
            findViewById<PlayerControllerView>(R.id.viewPlayerController).updateProgressBar(percentProgress)
            // Polls again in 25 ms, forming a loop that only removeCallbacksAndMessages stops.
            sendEmptyMessageDelayed(1, 25)
        }
    }

    fun updatePlayback(position: Int, needPlay: Boolean) {
        findViewById<PlayerControllerView>(R.id.viewPlayerController).run {
            setPreviewModel(needPlay)
            showLoading(needPlay)
        }
        if (needPlay) {
            // Searches only the attached children for the holder at position; if that item is not
            // laid out, nothing plays.
            val count = findViewById<RecyclerView>(R.id.viewPreviewContent).childCount
            if (count > 0) {
                for (index in 0 until count) {
                    // Relies on each item view's tag holding its BaseViewHolder; any other tag
                    // makes the cast throw.
                    val viewHolder = findViewById<RecyclerView>(R.id.viewPreviewContent).getChildAt(index).tag as BaseViewHolder
                    if (viewHolder.layoutPosition == position) {
                        val videoContainer = viewHolder.getView<FrameLayout>(R.id.viewItemPlayer)
                        getCurrentChat()?.let {
                            previewController.run {
                                // The video played is chosen by clickIndex, not by position, so
                                // the two must agree before this call.
                                switchToNewContainer(videoContainer)
                                playVideo(it)
                            }
                        }
                        break
                    }
                }
            }
        } else {
            previewController.run {
                // When not playing, the player leaves its container and resets, and the download
                // button returns to the canDownload setting.
                clearViewManagerVideoContainer()
                playerAssist.reset()
            }
            findViewById<PlayerControllerView>(R.id.viewPlayerController).run {
                showDownload(previewMediaData.canDownload)
            }
        }
    }
}
