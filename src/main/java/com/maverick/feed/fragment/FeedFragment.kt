/*
 * Runs the feed screen: a pull-to-refresh list whose adapter is shared with a video play
 * controller and filled from FeedViewModel LiveData and a Room feed observer. All wiring happens
 * once in onFirstViewCreated2. It registers the controller with the lifecycle, configures the
 * refresh layout and list, attaches a throttled scroll listener, starts the loads, then subscribes
 * to MainViewModel events and many RxBus events. Two throttled Rx streams are built by storing
 * their emitters in fields (scrollTimeSubject, positionSubject), so calling onNext on those fields
 * drives them. Every subscription ends at FragmentEvent.DESTROY, and onDestroyView also disposes
 * the position stream and removes the pending runnable.
 */
package com.maverick.feed.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.event.DismissFeedMenuEvent
import com.maverick.base.event.FeedDeleteEvent
import com.maverick.base.event.FeedListRefreshEvent
import com.maverick.base.event.FeedUploadPrepareEvent
import com.maverick.base.event.FeedVideoPlayEvent
import com.maverick.base.event.ReportResultEvent
import com.maverick.base.event.SetFeedPlayState
import com.maverick.base.event.SetFeedPlayStateEvent
import com.maverick.base.entity.feed.Feed
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.runWhenIdle
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppContext
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.LogUtil
import com.maverick.common.main.viewmodel.MainViewModel
import com.maverick.common.utils.helper.OnLoadMoreListener
import com.maverick.common.viewmodel.GlobalMuteEvent
import com.maverick.common.viewmodel.MemoryViewModel
import com.maverick.common.viewmodel.ViewModelEvent
import com.maverick.common.widget.FeedMenuPopup
import com.maverick.common.widget.TryCacheLinearLayoutManager
import com.maverick.feed.adapter.FeedItemAdapter
import com.maverick.feed.delegate.FeedListClickDelegate
import com.maverick.feed.manager.FeedVideoPlayController
import com.maverick.feed.viewmodel.FeedViewModel
import com.maverick.lobby.R
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle3.android.FragmentEvent
import app.event.BoolEvent
import app.event.HeadRefreshEvent
import app.event.UpdateProfileEvent
import app.feed.item.FeedTimelineItem
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * As an OnLoadMoreListener it answers onLoadMore by asking the view model for more feeds; the
 * refresh layout handles only pull-to-refresh.
 */
class FeedFragment : BaseSwipeBackFragment(), OnLoadMoreListener {

    companion object

    /**
     * Built on first access from the current view's viewRoot, so that first access must come after
     * the view exists; here it happens at the top of onFirstViewCreated2.
     */
    val videoPlayController by lazy { FeedVideoPlayController(view?.findViewById<View>(R.id.viewRoot), feedViewModel) }
    val feedViewModel: FeedViewModel by viewModels()
    private val mainViewModel: MainViewModel by activityViewModels()
    internal val memoryViewModel: MemoryViewModel by activityViewModels()
    /**
     * Created with the fragment, not with the view; the same adapter instance is handed to
     * videoPlayController as its feedCardAdapter.
     */
    internal val feedAdapter = FeedItemAdapter(this, FeedListClickDelegate(this))
    /**
     * Posted 500 ms after each feed list update and removed again in onDestroyView.
     */
    private val delayedRunnable: Runnable = FeedViewModelRunnable(this)
    /**
     * Dismissed on fragment events, ReportResultEvent and DismissFeedMenuEvent; it stays null-safe
     * if never assigned.
     */
    internal var loadingDialog: FeedMenuPopup? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_feed
    }

    override val isGestureEnabled = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Tracks a repeated feed-tab tap: the first fragmentEvents emission sets it true and only
     * scrolls to the top; a second emission while still true also triggers autoRefresh; any
     * tabRequest, tabEvents or feedEvents emission resets it to false.
     */
    private var isFeedClick = false

    private var disposable: Disposable? = null
    /**
     * Null until the position stream below is subscribed; values pushed here are throttled to one
     * per 800 ms, and only values above zero start the visible-item check.
     */
    var positionSubject: ObservableEmitter<Int>? = null
    override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {

        arrayOf(videoPlayController).forEach { lifecycle.addObserver(it) }
        feedAdapter.let {
            videoPlayController.feedCardAdapter = it
            // More feeds are requested three items before the end of the list.
            it.scrollTracker.threshold = 3
        }

        // Its own load-more is disabled; further pages depend on the adapter's scrollTracker,
        // configured above with threshold 3 and later enabled from hasMoreLiveData.
        val viewFeedListRefresh = requireView().findViewById<SmartRefreshLayout>(R.id.viewFeedListRefresh)
        viewFeedListRefresh.let {
            it.setRefreshHeader(MaterialHeader(requireContext()))
            it.setEnableRefresh(true)
            it.setEnableLoadMore(false)
            it.setEnableOverScrollDrag(false)
            it.setOnRefreshListener(FeedMemoryRefreshListener(this@FeedFragment))
        }

        requireView().findViewById<RecyclerView>(R.id.viewFeedList).let {
            it.adapter = feedAdapter
            it.layoutManager = TryCacheLinearLayoutManager(it.context, RecyclerView.VERTICAL, false)
        }

        requireView().findViewById<RecyclerView>(R.id.viewFeedList).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {

            // Receives the emitter when the stream in init is subscribed; null before that.
            var scrollTimeSubject: ObservableEmitter<Long>? = null

            init {
                // throttleLatest(500 ms) caps visible-media updates: a scroll emitting every 16 ms
                // for two seconds yields about four updateVisibleMediaList calls, the last one
                // delivered after the scroll stops.
                Observable.create(object : ObservableOnSubscribe<Long> {
                    override fun subscribe(emitter: ObservableEmitter<Long>) {
                        scrollTimeSubject = emitter
                    }

                }).compose(this@FeedFragment.bindUntilEvent(FragmentEvent.DESTROY)).throttleLatest(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer { this@FeedFragment.videoPlayController.updateVisibleMediaList() }) { it.printStackTrace() }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                var stop = !recyclerView.canScrollVertically(-1)
                var bottom = !recyclerView.canScrollVertically(1)
                // Playback resumes only after scrolling settles, deferred through runWhenIdle.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    runWhenIdle {
                        this@FeedFragment.videoPlayController.playCurrentMedia(false)
                    }
                }
            }


            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A per-callback jump larger than playParams.scrollThreshold (for example a fast
                // fling) emits nothing, so visible media are recomputed only on gentler scrolling.
                if (abs(dy) > this@FeedFragment.videoPlayController.playParams.scrollThreshold) {
                    return
                }

                // The consumer ignores the timestamp; only the emission counts.
                scrollTimeSubject?.onNext(System.currentTimeMillis())
            }
        })

        // The pref key includes the user id, so the red dot is cleared only for the current user
        // before BoolEvent(false) is broadcast.
        if (AppPrefs.isFeedShareRedDot()) {
            AppPrefs.putBoolean(
                "key_feed_share_red_dot_${AppPrefs.getUserId()}",
                false
            )
            RxBus.getInstance().post(BoolEvent(false))
        }

        // MainViewModel's feeds are handed over first, then loadFeedList(true) starts the load.
        feedViewModel.setFirstFeeds(mainViewModel.feeds)
        feedViewModel.loadFeedList(true)
        memoryViewModel.fetchMemoryList("", 0)

        mainViewModel.run {
            observe(tabRequest) {
                isFeedClick = false
            }
            observe(tabEvents) {
                isFeedClick = false
            }
            observe(feedEvents) {
                isFeedClick = false
            }
            // Every fragment event scrolls the list to the top; see isFeedClick for when it also
            // refreshes.
            observe(fragmentEvents) {
                this@FeedFragment.loadingDialog?.dismiss()
                if (isFeedClick) {
                    requireView().findViewById<RecyclerView>(R.id.viewFeedList).scrollToPosition(0)
                    requireView().findViewById<SmartRefreshLayout>(R.id.viewFeedListRefresh).autoRefresh()
                    LogUtil.debug("refreshFeed======>isFeedClickFeed")
                } else {
                    isFeedClick = true
                    requireView().findViewById<RecyclerView>(R.id.viewFeedList).scrollToPosition(0)
                    feedViewModel.onScrollTop()
                }
            }
        }

        feedViewModel.run {
            // Stops the pull-to-refresh spinner started by autoRefresh or by a manual pull.
            observe(refreshDoneLiveData) {
                requireView().findViewById<SmartRefreshLayout>(R.id.viewFeedListRefresh).finishRefresh()
            }
            observe(feedListLiveData) {
                // Each emission replaces the whole adapter content with the view model's items
                // rather than merging.
                feedAdapter.clear()
                feedAdapter.addItems(items)
                requireView().findViewById<RecyclerView>(R.id.viewFeedList).postDelayed(delayedRunnable, 500)
            }
            // Each Room emission replaces topItems with one FeedTimelineItem per stored feed, then
            // pushes 0 into positionSubject.
            observe(
                AppRoomDatabase.getInstance(AppContext.getContext()).feedDao()
                    .observeAll()
            ) { feeds: List<Feed> ->
                topItems.clear()
                topItems.addAll(feeds.map { FeedTimelineItem(it) }.toList())
                positionSubject?.onNext(0)
            }
            observe(hasMoreLiveData) {
                // Load-more stays on only while the server reports more feeds.
                feedAdapter.scrollTracker.enabled = it
            }

        }

        // Throttled to one check per 800 ms; the resulting Disposable is kept so onDestroyView can
        // end it before DESTROY does.
        disposable = Observable.create(object : ObservableOnSubscribe<Int> {
            override fun subscribe(emitter: ObservableEmitter<Int>) {
                this@FeedFragment.positionSubject = emitter
            }
        }).compose(bindUntilEvent(FragmentEvent.DESTROY)).throttleLatest(800, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                val layoutManager = requireView().findViewById<RecyclerView>(R.id.viewFeedList).layoutManager
                // Runs only with a LinearLayoutManager and a pushed value above zero; zero or
                // negative values do nothing.
                if (layoutManager is LinearLayoutManager && it > 0) {
                    val firstItem = layoutManager.findFirstVisibleItemPosition()
                    val lastItem = layoutManager.findLastVisibleItemPosition()
                    // Either position is -1 when no item is visible, for example on an empty list,
                    // and the check is skipped.
                    if (firstItem < 0 || lastItem < 0) {
                        return@Consumer
                    }
                    // Scans only visible rows and stops at the first feed still sending: if rows 2
                    // to 5 are visible and row 3 is sending, onRefresh runs once.
                    for (i in firstItem..lastItem) {
                        val item = feedAdapter.getItem(i)
                        if (item is FeedTimelineItem && item.feed.isSending()) {
                            feedViewModel.onRefresh()
                            break
                        }
                    }
                }
            }, ErrorLogSubscriber.INSTANCE)

        // Each RxBus subscription below is delivered on the main thread and ends at
        // FragmentEvent.DESTROY.
        RxBus.getInstance().toObservable(UpdateProfileEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                // Profile changes can affect any row, so the whole adapter is rebound.
                feedAdapter.notifyDataSetChanged()
            })

        RxBus.getInstance().toObservable(HeadRefreshEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                requireView().findViewById<SmartRefreshLayout>(R.id.viewFeedListRefresh).autoRefresh()
            })

        RxBus.getInstance().toObservable(FeedDeleteEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                val deleted = it.feedId
                // Removes only the first timeline item whose feedId matches; if no item matches,
                // the list is unchanged.
                feedAdapter.items.firstOrNull { item -> item is FeedTimelineItem && item.feed.feedId == deleted }
                    ?.let { item -> feedAdapter.removeItem(item) }
            })

        // ViewModelEvent handling is delegated to FeedLoadingStateConsumer, which receives this
        // fragment.
        RxBus.getInstance().toObservable(ViewModelEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(FeedLoadingStateConsumer(this))

        RxBus.getInstance().toObservable(ReportResultEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                loadingDialog?.dismiss()
            })

        RxBus.getInstance().toObservable(DismissFeedMenuEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                loadingDialog?.dismiss()
            })

        RxBus.getInstance().toObservable(FeedUploadPrepareEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                feedAdapter.notifyDataSetChanged()
            })

        RxBus.getInstance().toObservable(SetFeedPlayStateEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                // Only SetFeedPlayState.Pause pauses; any other state calls setPauseState(false).
                videoPlayController.setPauseState(it.state == SetFeedPlayState.Pause)
            })

        //全局mute
        RxBus.getInstance().toObservable(GlobalMuteEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                videoPlayController.setMute(it.isMute)
            })

        RxBus.getInstance().toObservable(FeedListRefreshEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                // Scrolls to the top before autoRefresh, so the refresh header is shown.
                requireView().findViewById<RecyclerView>(R.id.viewFeedList).scrollToPosition(0)
                requireView().findViewById<SmartRefreshLayout>(R.id.viewFeedListRefresh).autoRefresh()
            })

        RxBus.getInstance().toObservable(FeedVideoPlayEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                // goPlay is inverted into the pause flag: true resumes, false pauses.
                videoPlayController.setPauseState(!it.goPlay)
            })

        LogUtil.debug("FeedFragment=====>onViewCreated")

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears a delayedRunnable still pending from the last list update.
        requireView().findViewById<RecyclerView>(R.id.viewFeedList).removeCallbacks(delayedRunnable)
        // Ends the position stream early; the other streams end with FragmentEvent.DESTROY.
        disposable?.dispose()
        disposable = null
    }


    override fun onLoadMore() {
        // Passes false, unlike the true passed for the first load in onFirstViewCreated2.
        feedViewModel.loadFeedList(false)
        LogUtil.debug("预加载====》}")
    }

}
