/*
 * Shows memory feeds' videos in a snapping preview list with a bar of share tools below it.
 * onCreate builds everything in order: progress dialog, drag-to-close helper, the video share view
 * model, then a MemoryPlayerController that owns the preview adapter, layout manager and player,
 * then the share tool list and the RxBus room event listeners. The intent extras memory_feed_id,
 * memory_show_title and memory_only_show_current_feed decide which feeds load and whether the
 * title or the segment progress bar is visible. Selecting an item downloads the feed now on screen
 * to the album while the share wait state shows, and finish releases the share view model's graph
 * manager.
 */
package com.maverick.fsharethird.activity

import android.os.Bundle
import android.view.MotionEvent
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import com.dragclosehelper.library.DragCloseHelper
import com.kk.taurus.playerbase.assist.RelationAssist
import com.maverick.base.component.BaseActivity
import com.maverick.base.event.JoinRoomEvent
import com.maverick.base.event.JoinRoomFromCallEvent
import com.maverick.base.event.LaunchRoomEvent
import com.maverick.base.kotlin_ext.bindToLifecycle
import com.maverick.base.kotlin_ext.feedPbToShareInfo
import com.maverick.base.kotlin_ext.setViewVisible
import com.maverick.base.modules.MemoryModule
import com.maverick.base.modules.ShareThirdModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import com.maverick.base.util.ShareToolListener
import com.maverick.base.widget.BaseTitleView
import com.maverick.base.widget.LobbyProgressDialog
import com.maverick.base.widget.tools.PreEnterRoomEvent
import com.maverick.common.share.viewmodel.GroupPicShareViewModel
import com.maverick.fsharethird.adapter.MemoryPreviewAdapter
import com.maverick.fsharethird.adapter.RoomPhotoShareToolAdapter
import com.maverick.fsharethird.controller.MemoryPlayerController
import com.maverick.fsharethird.delegate.RelationAssistPlayer
import com.maverick.fsharethird.viewmodel.MemoryPreviewViewModel
import com.maverick.fsharethird.viewmodel.RoomPhotoVideoShareViewModel
import com.maverick.fsharethird.widget.VideoSegmentProgressbar
import com.maverick.lobby.R
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.launch
import app.feed.MemoryPreviewItem
import statusbar.StatusBarHelper

class MemoryShareActivity : BaseActivity() {
    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Built on first access, which is the MemoryPlayerController construction in onCreate; wraps a
     * RelationAssist bound to this activity.
     */
    private val memoryPlayerAction by lazy { RelationAssistPlayer(RelationAssist(this)) }
    /**
     * Assigned in onCreate and read by finish and itemSelectListener through
     * getVideoShareViewModel, so it must be set before either runs.
     */
    internal lateinit var videoShareViewModel: RoomPhotoVideoShareViewModel
    private val memoryPreviewViewModel by viewModels<MemoryPreviewViewModel>()
    private val groupPicShareViewModel by viewModels<GroupPicShareViewModel>()
    /**
     * Assigned in onCreate with the root and preview container as drag views; dispatchTouchEvent
     * relies on it.
     */
    private lateinit var dragCloseHelper: DragCloseHelper
    /**
     * Created with the activity and handed to RoomPhotoShareToolAdapter in onCreate.
     */
    private val shareToolListener: ShareToolListener = MemoryShareToolClickListener(this)
    private var shareToolAdapter: RoomPhotoShareToolAdapter? = null
    /**
     * Created first in onCreate, before anything can show the share wait state.
     */
    internal lateinit var progressDialog: LobbyProgressDialog
    /**
     * Owns the preview adapter, layout manager and segment progress bar used in onCreate, and is
     * registered as a lifecycle observer.
     */
    internal lateinit var playerController: MemoryPlayerController

    /**
     * Runs in lifecycleScope, so the work runs on the main dispatcher and is cancelled when the
     * activity is destroyed.
     */
    internal fun showShareWaiting(show: Boolean) {
        lifecycleScope.launch(block = MemoryShareActivityShowShareWaitingClosure(show, this))
    }

    /**
     * Uses the first visible position; since PagerSnapHelper settles each swipe on one item, that
     * is the page on screen. With no LinearLayoutManager, no MemoryPreviewAdapter or no visible
     * item (index -1) it returns FeedPB's default instance, never null.
     */
    fun getCurrentFeed(): LobbyProto.FeedPB {
        val index =
            (findViewById<RecyclerView>(R.id.recyclerViewMemoryPreview).layoutManager as? LinearLayoutManager)
                ?.findFirstVisibleItemPosition() ?: -1
        if (index >= 0) {
            val item =
                (findViewById<RecyclerView>(R.id.recyclerViewMemoryPreview).adapter as? MemoryPreviewAdapter)?.items?.get(
                    index
                )
            if (item != null) {
                return item.feed
            }
        }
        return LobbyProto.FeedPB.getDefaultInstance()
    }

    /**
     * Empty string when the intent or the memory_feed_id extra is missing.
     */
    fun getFeedId(): String = intent?.getStringExtra("memory_feed_id") ?: ""

    fun getVideoShareViewModel() = videoShareViewModel

    /**
     * Defaults to true when the extra is absent.
     */
    fun shouldShowTitle() =
        intent?.getBooleanExtra("memory_show_title", true) ?: true

    // Set on each ACTION_DOWN: whether the gesture started above the share tool bar.
    private var touchStartedAboveTools = false

    // Touches above the share tool bar go to the drag-to-close helper first.
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            touchStartedAboveTools = event.y < findViewById<RecyclerView>(R.id.recyclerViewMemoryShareTool).top
        }
        // The drag helper gets only gestures that started above the share tool list, so touches on
        // the tool bar always reach the normal dispatch, and a drag ending over the bar still ends.
        return (touchStartedAboveTools &&
                dragCloseHelper.handleEvent(event)) || super.dispatchTouchEvent(
            event
        )
    }

    override fun onResume() {
        super.onResume()
    }

    override fun finish() {
        // Releases the share graph manager on every finish path, such as the controller's
        // onDeleteAll, before the base class finishes.
        getVideoShareViewModel().releaseRoomPhotoShareGraphManager()
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_memory_share)
        progressDialog = LobbyProgressDialog(this)
        // Gives the preview list the share module's transition name so the enter transition
        // targets it; the callback set at the end of onCreate handles the transition's end.
        ViewCompat.setTransitionName(
            findViewById(R.id.recyclerViewMemoryPreview),
            ShareThirdModule.getService().memoryShareTransitionName()
        )
        StatusBarHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.app_bg_color), 1)
        dragCloseHelper = DragCloseHelper(this).apply {
            setDragCloseViews(findViewById(R.id.memoryShareRoot), findViewById(R.id.viewMemoryPreviewContainer))
        }
        LogUtil.debugWithTag(logTag(), " dateId = ${getFeedId()}")
        // Scoped to this activity; fills the lateinit field that finish and itemSelectListener
        // read.
        videoShareViewModel = ViewModelProvider(this).get(RoomPhotoVideoShareViewModel::class.java)

        playerController = MemoryPlayerController(
            memoryPreviewViewModel,
            memoryPlayerAction,
            findViewById(R.id.recyclerViewMemoryPreview),
            getFeedId(),
            findViewById(R.id.videoPlayProgressbar),
            this,
            !shouldShowTitle(),
            intent?.getBooleanExtra("memory_only_show_current_feed", true)
                ?: true
        ).apply {
            // Shows the wait state, then downloads the feed on screen, converted to share info,
            // into the album; the two closures are passed as the download's callbacks.
            itemSelectListener = {
                showShareWaiting(true)
                getVideoShareViewModel().downloadFileToAlbum(
                    this@MemoryShareActivity,
                    getCurrentFeed().feedPbToShareInfo(),
                    MemoryShareActivityOnCreateClosure1x1x1(this@MemoryShareActivity),
                    MemoryShareActivityOnCreateClosure1x1x2(this@MemoryShareActivity)
                )
            }
            // When the controller reports that all items were deleted, nothing is left to preview,
            // so the activity finishes.
            onDeleteAll = {
                finish()
            }

        }.also {
            lifecycle.addObserver(it)
        }


        // Title and segment progress bar are mutually exclusive: with memory_show_title absent or
        // true, the title with its nav shows and the bar is hidden.
        findViewById<BaseTitleView>(R.id.viewMemoryTitle).setNavVisible(
            shouldShowTitle(),
            getString(R.string.room_end_share_to_title)
        )
        findViewById<VideoSegmentProgressbar>(R.id.videoPlayProgressbar).setViewVisible(
            !shouldShowTitle()
        )
        findViewById<BaseTitleView>(R.id.viewMemoryTitle).onBackClick = MemoryShareActivitySetupViewClosure(this)
        shareToolAdapter = RoomPhotoShareToolAdapter(
            this,
            shareToolListener,
            groupPicShareViewModel,
            false,
        )
        findViewById<RecyclerView>(R.id.recyclerViewMemoryShareTool).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = shareToolAdapter
        }.apply { shareToolAdapter?.refreshShareToolsSort() }

        playerController.apply {
            // enabled selects single-feed mode: one item, so setupView gets 1 segment; otherwise
            // each feed of the same day becomes an item, e.g. 4 feeds give 4 items and 4 segments.
            if (enabled) {
                // getFeedById must return a feed for this id; a null result throws at the !!
                // during onCreate.
                val feed = MemoryModule.getService().getFeedById(feedId)!!
                val media = feed.media
                adapter.addItems(
                    listOf(
                        MemoryPreviewItem(
                            media.video,
                            feed
                        )
                    )
                )
                videoPlayProgress.setupView(adapter.itemCount)
            } else {
                val items =
                    MemoryModule.getService().getFeedListInSameDay(feedId).map { feed ->
                        val media = feed.media
                        MemoryPreviewItem(
                            media.video,
                            feed
                        )
                    }
                adapter.addItems(items)
                videoPlayProgress.setupView(adapter.itemCount)
            }
            // Layout manager and adapter both come from the controller; the snap helper makes each
            // swipe settle on a single item, which getCurrentFeed depends on.
            recyclerViewMemoryPreview.apply {
                setHasFixedSize(true)
                layoutManager = linearLayoutManager
                adapter = playerController.adapter
                PagerSnapHelper().attachToRecyclerView(this)
            }
        }

        // These two streams switch to the main thread and are tied to the lifecycle by
        // bindToLifecycle; the join and launch streams below are disposed at DESTROY and stay on
        // the poster's thread.
        RxBus.getInstance().toObservable(PreEnterRoomEvent::class.java)
            .observeOn(
                AndroidSchedulers.mainThread()
            ).subscribe(MemoryShareEnterRoomFinishListener(this))
            .bindToLifecycle(this)
        RxBus.getInstance().toObservable(JoinRoomFromCallEvent::class.java)
            .observeOn(
                AndroidSchedulers.mainThread()
            ).subscribe(MemoryShareJoinCallFinishListener(this))
            .bindToLifecycle(this)
        RxBus.getInstance().toObservable(JoinRoomEvent::class.java)
            .compose(bindUntilEvent<JoinRoomEvent>(ActivityEvent.DESTROY))
            .subscribe(MemoryShareJoinRoomFinishListener(this))
        RxBus.getInstance().toObservable(LaunchRoomEvent::class.java)
            .compose(bindUntilEvent<LaunchRoomEvent>(ActivityEvent.DESTROY))
            .subscribe(MemoryShareLaunchRoomFinishListener(this))

        // The listener is attached last, after the drag views were set near the top of onCreate.
        dragCloseHelper.setDragCloseListener(MemoryShareDragCloseListener(this))
        setEnterSharedElementCallback(MemoryShareSharedElementCallback())

    }


}
