/*
 * Runs a preview screen with two videos: a rear video in a large container and a front video in a
 * small one, each played by its own PeekPlayerDelegate, plus background music for previews from
 * explore. bindVideoViews finds the container views in the on-screen list item at layout position
 * 0, attaches both delegates to them, replays the current preview's URLs and schedules
 * PreviewPlayRunnable. refresh, onPageChanged and onVideoReset all go through it. As the
 * delegates' EventListener, the controller moves viewModel.currentIndex through previewBeans and
 * publishes it to LiveData. The lifecycle callbacks pause, resume and finally release the players,
 * and keep the paused flag that showBottomMenu checks.
 */
package com.maverick.peek_ui.controller

import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.modules.peek_ui.isFromExplore
import com.maverick.base.modules.peek_ui.isFromSourceSendTo
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.HeartBeatEvent
import com.maverick.base.widget.listener.CompositeOnPlayerEventListener
import com.maverick.lobby.R
import com.maverick.peek_ui.delegate.BackgroundMusicDelegate
import com.maverick.peek_ui.delegate.PeekPlayerDelegate
import com.maverick.peek_ui.viewmodel.PeekPlayerViewModel
import com.maverick.peek_ui.widget.PeekShareView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import peekplayer.EventListener

class PeekPreviewUIController(internal val rootView: View?, internal var viewModel: PeekPlayerViewModel) :
    DefaultLifecycleObserver, EventListener {

    /**
     * View references cached by bindVideoViews from the item at layout position 0. They stay null
     * until such an item is found, and a later pass that finds none keeps the old views.
     */
    private var bigVideoLayout: FrameLayout? = null
    private var smallVideoLayout: FrameLayout? = null
    private var smallVideoCover: View? = null
    private var bigVideoCover: View? = null
    private var smallVideoParent: View? = null
    /**
     * Set by onPause and cleared by onResume, so closing the menu does not restart playback on a
     * paused screen.
     */
    internal var paused = false

    /**
     * Set while the preview's option menu is open, since the menu is what holds playback paused.
     */
    internal var isPausedByMenu = false

    val backgroundMusicDelegate: BackgroundMusicDelegate by lazy {
        BackgroundMusicDelegate()
    }

    val rearVideoDelegate: PeekPlayerDelegate by lazy {
        PeekPlayerDelegate(this, PeekPlayerDelegate.Type.rearVideo)
    }

    val frontVideoDelegate: PeekPlayerDelegate by lazy {
        PeekPlayerDelegate(this, PeekPlayerDelegate.Type.frontVideo)
    }

    /**
     * Holds the heartbeat subscription built in init; onDestroy disposes it and clears it.
     */
    private var disposable: Disposable? = null


    init {
        disposable = CompositeDisposable().apply {
            // HeartBeatEvents are observed on the main thread, and only those passing TickFilter
            // reach VolumeAdjustConsumer, which gets this controller.
            add(RxBus.getInstance()
                .toObservable(HeartBeatEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(TickFilter)
                .subscribe(VolumeAdjustConsumer(this@PeekPreviewUIController))
            )
        }

        // Touching the lazy delegates here builds both players at construction, and both start at
        // volume 0.
        frontVideoDelegate.relationAssist.setVolume(0f, 0f)
        rearVideoDelegate.relationAssist.setVolume(0f, 0f)

    }


    /**
     * Only the front delegate's call matters: the small video's parent is hidden when the front
     * URL is null or empty.
     */
    override fun showFrontVideoParent(type: PeekPlayerDelegate.Type) {
        if (type == PeekPlayerDelegate.Type.frontVideo) {
            smallVideoParent?.setVisible(!viewModel.currentFrontVideoUrl.isNullOrEmpty())
        }
    }

    /**
     * When the view model is paused the index resets to 0; otherwise it wraps. With three previews
     * (lastIndex 2), index 2 gives 3 > 2 and becomes 0, and index 1 becomes 2.
     */
    override fun playNextVideo(type: PeekPlayerDelegate.Type) {
        if (viewModel.isPaused) {
            viewModel.currentIndex = 0
        } else {
            viewModel.currentIndex = if (viewModel.currentIndex + 1 > viewModel.previewBeans.lastIndex) 0 else viewModel.currentIndex + 1
        }

        // set directly on the main thread, post otherwise
        val currentIndexLiveData = viewModel.indexLiveData
        // LiveData.setValue may only run on the main thread, so other threads use postValue.
        if (isMainThread()) {
            currentIndexLiveData.value = viewModel.currentIndex
        } else {
            currentIndexLiveData.postValue(viewModel.currentIndex)
        }

        // For explore previews that are not already loading, the loading flag is true only when
        // the index landed on 0, whether by a wrap or a reset.
        if (viewModel.currentFromSource.isFromExplore && !viewModel.isLoading) {
            val loadingLiveData = viewModel.loadingLiveData
            val isFirst = viewModel.currentIndex == 0
            if (isMainThread()) {
                loadingLiveData.value = isFirst
            } else {
                loadingLiveData.postValue(isFirst)
            }
        }
        // Both delegates restart from the preview now at currentIndex.
        rearVideoDelegate.playFrom(Uri.parse(viewModel.currentPreview.rearVideoUrl))
        frontVideoDelegate.playFrom(Uri.parse(viewModel.currentFrontVideoUrl))
    }

    override fun onVideoPrepared(type: PeekPlayerDelegate.Type) {

    }

    override fun showPreviewOverlay(type: PeekPlayerDelegate.Type) {
        setOverlayAlpha(1f)
    }

    override fun onVideoReset(type: PeekPlayerDelegate.Type) {
        bindVideoViews()
    }


    fun resumePlayback() {
        rearVideoDelegate.relationAssist.resume()
        frontVideoDelegate.relationAssist.resume()
        if (viewModel.currentFromSource.isFromExplore) {
            backgroundMusicDelegate.mediaPlayer.start()
        }
    }

    /**
     * The video layouts and the small cover fade against each other. At 0.3 the layouts are at 0.3
     * and the small cover at 0.7. bigVideoCover is left as it is.
     */
    fun setOverlayAlpha(value: Float) {
        bigVideoLayout?.alpha = value
        smallVideoLayout?.alpha = value
        smallVideoCover?.alpha = 1 - value
    }

    /**
     * The option menu opened over the preview: playback pauses while it is up.
     */
    fun hideBottomMenu() {
        pausePlayback()
    }

    /**
     * The option menu closed: playback resumes unless the screen itself is paused.
     */
    fun showBottomMenu() {
        if (!paused) {
            resumePlayback()
        }
    }

    fun pausePlayback() {
        // Previews from the send-to source are never paused here.
        if (viewModel.currentFromSource.isFromSourceSendTo) return
        rearVideoDelegate.relationAssist.pause()
        frontVideoDelegate.relationAssist.pause()
        if (viewModel.currentFromSource.isFromExplore) {
            backgroundMusicDelegate.mediaPlayer.pause()
        }
    }


    /** The preview list was (re)loaded: the videos are bound to the shown preview again. */
    fun refresh() {
        bindVideoViews()
    }

    /** Another preview scrolled into place: its videos are bound and played. */
    fun onPageChanged() {
        bindVideoViews()
    }

    fun showShareView(show: Boolean) {
        if (show) {
            if (!viewModel.isLoading) {
                viewModel.isLoading = true
            }
        }
        // The !! throws if rootView is null or lacks the share view.
        rootView?.findViewById<PeekShareView>(R.id.viewRollCallPreviewShareRoot)!!.show()
    }


    /**
     * The overlay is first hidden (alpha 0) and shown again through showPreviewOverlay. The !!
     * requires rootView and its list, and every visible child's tag must be a BaseViewHolder or
     * the cast fails.
     */
    fun bindVideoViews() {
        setOverlayAlpha(0f)
        //tag 是按当前屏幕显示的VH去判断的，而不是 adapter position
        for (i in 0 until rootView?.findViewById<RecyclerView>(R.id.recyclerRollCallPreview)!!.childCount) {
            (rootView?.findViewById<RecyclerView>(R.id.recyclerRollCallPreview)!!.getChildAt(i).tag as BaseViewHolder).apply {
                // Only the holder at layout position 0 supplies the containers; others are
                // skipped.
                if (this.layoutPosition == 0) {
                    bigVideoLayout = getView(R.id.viewRollCallBigVideo)
                    smallVideoLayout = getView(R.id.viewRollCallSmallVideo)
                    smallVideoCover = getView(R.id.imageRollCallSmallVideoCovert)
                    bigVideoCover = getView(R.id.imageRollCallBigVideoCovert)
                    smallVideoParent = getView(R.id.viewRollCallSmallVideoParent)
                }
            }
        }
        bigVideoLayout?.let {
            rearVideoDelegate.attachToContainer(it)
        }
        smallVideoLayout?.let {
            frontVideoDelegate.attachToContainer(it)
        }

        rearVideoDelegate.replayFrom(Uri.parse(viewModel.currentPreview.rearVideoUrl))
        frontVideoDelegate.replayFrom(Uri.parse(viewModel.currentFrontVideoUrl))
        // Playback is started by PreviewPlayRunnable 200 ms after binding, not right away.
        rootView?.postDelayed(PreviewPlayRunnable(this), 200)
        if (viewModel.currentFromSource.isFromExplore) {
            // The stored music path defaults to an empty string when unset.
            val bgmPlayUrl = AppPrefs.getString("roll_call_bgm_local_path", "")
            backgroundMusicDelegate.playMusic(Uri.parse(bgmPlayUrl))
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    /**
     * Releases the music player, resets and destroys both video players and drops the heartbeat
     * subscription. Nulling the disposable keeps the subscription from being disposed twice.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        backgroundMusicDelegate.mediaPlayer.release()
        val rearListener: CompositeOnPlayerEventListener = rearVideoDelegate.eventListener
        rearListener.removeListener(rearListener)
        rearVideoDelegate.relationAssist.reset()
        rearVideoDelegate.relationAssist.destroy()
        val frontListener: CompositeOnPlayerEventListener = frontVideoDelegate.eventListener
        frontListener.removeListener(frontListener)
        frontVideoDelegate.relationAssist.reset()
        frontVideoDelegate.relationAssist.destroy()
        disposable?.dispose()
        disposable = null
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        paused = true
        pausePlayback()
    }

    override fun onResume(owner: LifecycleOwner) {
        // paused is cleared before resuming, so a menu closed after this point can resume
        // playback. Send-to previews stay as they are.
        paused = false
        super.onResume(owner)
        if (!viewModel.currentFromSource.isFromSourceSendTo) {
            resumePlayback()
        }
    }
}
