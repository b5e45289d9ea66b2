/*
 * Shows a pageable list of popular YouTube videos below two header rows, and sends a tap on a
 * video to a play, room, invite or confirm action. initView must run first. It stores the
 * activity, resets the shared page token on SearchYoutubeManager and installs hotYouTubeListener
 * as that manager's listener, so results from loadData, scroll paging, the heartbeat and
 * loadDataReopen all come back through it. updateSearchYouTubeAdapterData rebuilds the adapter
 * rows from youTubeVideoItems. Every SearchYoutubeVideoAction method is forwarded to a private
 * SearchYoutubeVideoDelegate.
 */
package com.maverick.search.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.youtube.YouTubeVideoListener
import app.youtube.adapter.YouTubeSearchAdapter
import media.MediaTypeResolver
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseActivity
import com.maverick.base.entity.youtube.BravoLio
import com.maverick.base.entity.youtube.YouTubeTrendingTitle
import com.maverick.base.entity.youtube.YouTubeVideo
import com.maverick.base.entity.youtube.YouTubeVideoData
import com.maverick.base.entity.youtube.YoutubeDataItem
import com.maverick.base.kotlin_ext.setLoadingVisible
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.HeartBeatEvent
import com.maverick.base.util.LogUtil
import com.maverick.base.widget.PullRecyclerView
import com.maverick.base.widget.adapter.BaseAdapter
import com.maverick.base.widget.listener.YouTubeItemListener
import com.maverick.common.utils.manager.youtube.SearchYoutubeManager
import com.maverick.common.youtube.delegate.SearchYoutubeVideoAction
import com.maverick.common.youtube.delegate.SearchYoutubeVideoDelegate
import com.maverick.lobby.R
import kotlinx.coroutines.launch

class SearchYoutubeHotView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
) :
    RelativeLayout(context, attr), SearchYoutubeVideoAction {
    /**
     * Set only by initView; reading it earlier from a click, load or listener callback throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activity: BaseActivity
    var searchYouTubeAdapter: YouTubeSearchAdapter? = null
    /**
     * Backs the adapter, which shows these videos from position 2 onward, after the two header
     * rows.
     */
    val youTubeVideoItems = mutableListOf<YouTubeVideoData>()

    /**
     * The scroll listener sets this to true when it starts a next-page fetch, which blocks further
     * page fetches and the heartbeat retry; cleanData sets it back to false.
     */
    var nowIsFetchVideos = false
    var hideKeyboard: (() -> Unit)? = null
    var onYoutubeSignInClick: () -> Unit = {}
    /**
     * Every dismiss raised in this file passes isForce = true.
     */
    var onHotYoutubeViewDismiss: ((isForce: Boolean) -> Unit)? = null
    var comeFrom = 0// 2: start a room to play the video, 3: invite friends to watch it, other: play depending on the media type

    private val delegate = SearchYoutubeVideoDelegate()
    /**
     * Only read here, by onEmpty, to choose which extension hides the loading frame.
     */
    var loadSuccessOnce = false
    val TAG= "SearchYoutubeHotView"
    init {
        LayoutInflater.from(context).inflate(R.layout.view_hot_youtube, this, true)
    }

    /**
     * Handed to the adapter. A touch-down on any row hides the keyboard, a video click goes to
     * clickVideoItem, and a click on the BravoLio row calls onYoutubeSignInClick.
     */
    private val clickYouTubeItem = object : YouTubeItemListener {
        override fun tapItemDown(youtubeDataItem: YoutubeDataItem) {
            hideKeyboard?.invoke()
        }

        override fun clickItem(youTubeVideo: YouTubeVideo) {
            clickVideoItem(youTubeVideo)
        }

        override fun clickBravoLio() {
            onYoutubeSignInClick()
        }
    }

    /**
     * comeFrom takes priority. Only when it is neither 2 nor 3 does the resolved media type decide
     * between playing at once and asking first.
     */
    private fun clickVideoItem(video: YouTubeVideo) {
        when (comeFrom) {
            2 -> {
                startRoomToPlayYouTubeAction(video)
            }
            3 -> {
                inviteFriendsToWatchYouTubeAction(video)
            }
            else -> {
                // A resolver result outside 0–3 matches no branch, so the tap does nothing.
                when (MediaTypeResolver.resolve(LobbyProto.MediaType.MEDIA_TYPE_YOUTUBE)) {
                    0,
                    1 -> {
                        selectPlayYouTubeVideoAction(video)
                    }
                    2,
                    3 -> {
                        showConfirmDialog(video)
                    }
                }
            }
        }
    }


    /**
     * Both callbacks are empty, so the view stays open whether the invite succeeds or fails.
     */
    private fun inviteFriendsToWatchYouTubeAction(youTubeVideo: YouTubeVideo) {
        inviteFriendsToWatchYouTube(
            activity,
            youTubeVideo,
            {},
            {},
        )
    }

    /**
     * Receives the result of every fetch started in this view. Each callback relaunches on the
     * activity's lifecycleScope, so view updates run on the main thread and stop with the
     * activity.
     */
    private val hotYouTubeListener = object : YouTubeVideoListener {
        override fun onEmpty() {
            // On an empty result the loading frame is hidden, and the list keeps whatever rows it
            // already had.
            activity.lifecycleScope.launch {
                if (loadSuccessOnce) {
                    findViewById<FrameLayout>(R.id.viewHotDataLoading).setLoadingVisible(false)
                } else {
                    findViewById<FrameLayout>(R.id.viewHotDataLoading).setVisible(false)
                }

            }
        }

        override fun onVideosLoaded(videos: List<YouTubeVideo>, nextPageToken: String) {
            // Passes this view, the page of videos and its next-page token to the launched block.
            activity.lifecycleScope.launch(
                block = SearchYoutubeHotViewHotYouTubeListenerOnSuccessClosure1x1(
                    this@SearchYoutubeHotView,
                    videos,
                    nextPageToken,
                )
            )

        }
    }

    /**
     * Resumes from the token SearchYoutubeManager kept from the previous page. The result arrives
     * through hotYouTubeListener.
     */
    private fun loadMoreVideoData() {
        LogUtil.info(TAG, "loadMoreVideoData()---   come in")
        SearchYoutubeManager.fetchPopularVideos(SearchYoutubeManager.nextPageToken)
    }

    private fun selectPlayYouTubeVideoAction(youTubeVideo: YouTubeVideo) {
        LogUtil.info(TAG, "selectPlayYouTubeVideoAction()---   come in ")
        // Only a started play dismisses the view; a cancelled play leaves it open.
        playYouTubeVideoAction(
            activity,
            youTubeVideo,
            { onHotYoutubeViewDismiss?.invoke(true) },
            {},
        )
    }

    private fun showConfirmDialog(youTubeVideo: YouTubeVideo) {
        showConfirmDialog(activity, youTubeVideo) {
            onHotYoutubeViewDismiss?.invoke(true)
        }
    }

    private fun startRoomToPlayYouTubeAction(youTubeVideo: YouTubeVideo) {
        startRoomToPlayYouTube(
            activity,
            youTubeVideo,
            { onHotYoutubeViewDismiss?.invoke(true) },
            {},
        )
    }


    /**
     * Rebuilds the whole list on each call: BravoLio at position 0, the trending title at 1, then
     * the videos, so itemCount is the video count plus 2.
     */
    internal fun updateSearchYouTubeAdapterData() {
        val resultList = ArrayList<Any>()
        resultList.add(BravoLio())
        resultList.add(YouTubeTrendingTitle())
        resultList.addAll(youTubeVideoItems)
        searchYouTubeAdapter?.clear()
        searchYouTubeAdapter?.addItems(resultList)
        findViewById<FrameLayout>(R.id.viewHotDataLoading)?.setVisible(false)
    }


    fun initView(act: BaseActivity, myComeFrom: Int) {
        activity = act
        comeFrom = myComeFrom
        // Clears the token shared on SearchYoutubeManager, so paging restarts from the first page.
        SearchYoutubeManager.nextPageToken = ""
        // Assigning replaces any earlier listener on the shared manager, so only the view
        // initialised last receives fetch results.
        SearchYoutubeManager.searchListener = hotYouTubeListener
        val rvHotYouTube = findViewById<PullRecyclerView>(R.id.rvHotYouTube)
        searchYouTubeAdapter = YouTubeSearchAdapter(activity, clickYouTubeItem, myComeFrom)
        rvHotYouTube.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        rvHotYouTube.adapter = searchYouTubeAdapter
        rvHotYouTube.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LogUtil.info(TAG, "onScrollStateChanged: 预加载更多数")
                }
                // Runs on every scroll-state change, not only when scrolling goes idle; the idle
                // check above only logs.
                val alreadyLoadSize = youTubeVideoItems.size
                val canLoadMore: Boolean =
                    alreadyLoadSize.toLong() < SearchYoutubeManager.totalResults
                LogUtil.info(
                    TAG,
                    "onScrollStateChanged: alreadyLoadSize = " + alreadyLoadSize + "  && hotTotalResults.size = " + SearchYoutubeManager.totalResults
                )
                // Includes the two header rows. For example, 20 videos give 22 items, so a fetch
                // starts once the last visible position reaches 12.
                val childCount: Int = searchYouTubeAdapter?.itemCount ?: 0
                val linearLayoutManager: LinearLayoutManager =
                    rvHotYouTube.layoutManager as LinearLayoutManager
                val lastPosition: Int = linearLayoutManager.findLastVisibleItemPosition()
                // fetch the next page once the last visible item is within 10 of the end
                if (childCount > 0 && !nowIsFetchVideos && canLoadMore && lastPosition >= childCount - 10) {
                    nowIsFetchVideos = true
                    loadMoreVideoData()
                } else {
                    LogUtil.info(TAG, "onScrollStateChanged:  do nothing")
                }
            }
        })
        // Shows the two header rows at once, before any video has loaded.
        updateSearchYouTubeAdapterData()
    }

    private var hasLoadData = false
    /**
     * hasLoadData makes repeat calls no-ops until cleanData or requestData clears it; the fetch
     * always asks for the first page.
     */
    fun loadData() {
        if (!hasLoadData) {
            findViewById<FrameLayout>(R.id.viewHotDataLoading).setLoadingVisible(true)
            SearchYoutubeManager.fetchPopularVideos("")
            hasLoadData = true
        }
    }

    /** No video is held: the list shows only its header rows (nothing loaded yet, or the fetch failed). */
    val isSpecialState: Boolean
        get() = youTubeVideoItems.isEmpty()

    /** Drops the loaded videos and the paging, so the next request starts from the first page. */
    fun cleanData() {
        youTubeVideoItems.clear()
        SearchYoutubeManager.nextPageToken = ""
        nowIsFetchVideos = false
        hasLoadData = false
        updateSearchYouTubeAdapterData()
    }

    /** Fetches the first page again, with the loading frame shown. */
    fun requestData() {
        hasLoadData = false
        loadData()
    }

    /**
     * Once a minute, a list left without videos (a failed fetch) is fetched again, unless a fetch
     * is already running.
     */
    fun onHeartbeatResponse(event: HeartBeatEvent) {
        // For example, a count of 120000 passes the modulo test and 90000 does not. A retry also
        // needs a first load already requested and no video held. Unlike requestData, it does not
        // show the loading frame.
        if (event.count % 60000 != 0 || !hasLoadData || nowIsFetchVideos || !isSpecialState) {
            return
        }
        LogUtil.info(TAG, "onHeartbeatResponse()---   no video held, fetch again")
        SearchYoutubeManager.fetchPopularVideos("")
    }

    /**
     * Ignores hasLoadData, unlike loadData. It refetches the first page only when no video is
     * held, so reopening a filled list keeps its rows.
     */
    fun loadDataReopen() {
        if (youTubeVideoItems.isEmpty()) {
            findViewById<FrameLayout>(R.id.viewHotDataLoading).setLoadingVisible(true)
            SearchYoutubeManager.fetchPopularVideos("")
        }
    }

    override fun getVideoIdByUrl(url: String?): String {
        return delegate.getVideoIdByUrl(url)
    }

    override fun getYoutubeVideoInfo(
        lifecycleScope: LifecycleCoroutineScope,
        videoId: String,
        onSuccess: (video: YouTubeVideo) -> Unit,
        onFailure: () -> Unit,
    ) {
        delegate.getYoutubeVideoInfo(lifecycleScope, videoId, onSuccess, onFailure)
    }

    override fun jsBackHandle(
        activity: BaseActivity?,
        youTubeVideo: YouTubeVideo,
        clickType: String,
        onSuccess: () -> Unit,
        onFailure: () -> Unit,
    ) {
        delegate.jsBackHandle(activity, youTubeVideo, clickType, onSuccess, onFailure)
    }

    override fun playYouTubeVideoAction(
        context: Context?,
        youTubeVideo: YouTubeVideo,
        onStartPlay: () -> Unit,
        onCancelPlay: () -> Unit,
    ) {
        delegate.playYouTubeVideoAction(context, youTubeVideo, onStartPlay, onCancelPlay)
    }

    override fun showConfirmDialog(
        context: Context,
        ytVideo: YouTubeVideo,
        onDismiss: () -> Unit,
    ) {
        delegate.showConfirmDialog(context, ytVideo, onDismiss)
    }

    override fun startRoomToPlayYouTube(
        context: Context?,
        youTubeVideo: YouTubeVideo,
        onSuccess: () -> Unit,
        onFailure: () -> Unit,
    ) {
        delegate.startRoomToPlayYouTube(context, youTubeVideo, onSuccess, onFailure)
    }

    /**
     * Like the other overrides below and above, this passes its arguments to delegate unchanged.
     */
    override fun suggestPlayYouTubeVideoAction(youTubeVideo: YouTubeVideo) {
        delegate.suggestPlayYouTubeVideoAction(youTubeVideo)
    }

    override fun addToMediaList(
        item: LobbyProto.MediaItemPB,
        onSuccess: (LobbyProto.MediaItemPB) -> Unit,
        onFailed: (ApiResult.Failure) -> Unit,
    ) {
        delegate.addToMediaList(item, onSuccess, onFailed)
    }

    override fun inviteFriendsToWatchYouTube(
        activity: BaseActivity,
        youTubeVideo: YouTubeVideo,
        onSuccess: () -> Unit,
        onFailure: () -> Unit,
    ) {
        delegate.inviteFriendsToWatchYouTube(activity, youTubeVideo, onSuccess, onFailure)
    }
}
