/*
 * Connects a YouTube player view inside a fragment to a shared player view model, the on-screen
 * control widgets and app-wide event bus traffic. Construction builds the helper objects, and the
 * init block wires them together: lifecycle observers, video sync listeners, bus subscriptions
 * that end when the fragment is destroyed, click and touch handlers, and LiveData observers that
 * feed the widgets. Playback state such as play time and the state bundle lives in the view model
 * and is written with setValue on the main thread or postValue from elsewhere. Controls are shown
 * on demand and hidden by a delayed task on the main handler. On destroy the player is reset, the
 * volume dialog is dismissed, speaker polling stops and any pending hide task is cancelled.
 */
package com.maverick.youtube.controller

import android.annotation.SuppressLint
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ProgressBar
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.maverick.base.component.BaseFragment
import com.maverick.base.event.RoomPhotoShareSetRoomVolume
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.isViewVisible
import com.maverick.base.kotlin_ext.mainHandler
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.modules.medialist.RequestNextMediaItem
import com.maverick.base.modules.medialist.RequestPrevMediaItem
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.HeartBeatEvent
import com.maverick.common.room.manager.ActiveSpeakersManager
import com.maverick.common.widget.SpeakerRecyclerView
import com.maverick.common.youtube.YouTubePlayerViewModel
import com.maverick.common.youtube.widget.YouTubePlayerOverlayController
import com.maverick.lobby.R
import com.maverick.youtube.delegate.YouTubePlayerDelegate
import com.maverick.youtube.fragment.AdjustVideoVolumeDialogFragment
import com.maverick.youtube.widget.MediaListEntryView
import com.maverick.youtube.widget.YouTubePlaybackController
import com.maverick.youtube.widget.YouTubePlayerBottomController
import com.maverick.youtube.widget.YouTubePlayerTopController
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.trello.rxlifecycle3.android.FragmentEvent
import app.event.MediaItemAddEvent
import app.event.MediaItemAddToSuggestedEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import app.roomitem.ActiveSpeakerInfo
import java.util.concurrent.TimeUnit

/**
 * Registered on the fragment lifecycle in its own init block, so onDestroy below runs when the
 * fragment is destroyed. Disposables from the bus subscriptions are ignored (hence the lint
 * suppression), because each stream ends through bindUntilEvent(DESTROY).
 */
@SuppressLint("CheckResult")
class YouTubePlayerUiController(
    val fragment: BaseFragment,
    val playerViewModel: YouTubePlayerViewModel,
    val containerView: View,
    val viewYouTubePlayer: YouTubePlayerView,
    val progressLoadingContent: ProgressBar,
    val playerOverlayController: YouTubePlayerOverlayController
) : DefaultLifecycleObserver {

    companion object {
        /**
         * Used as the log tag in the gesture callbacks.
         */
        val TAG by lazy {
            YouTubePlayerUiController.javaClass
        }
    }

    /**
     * VideoSyncController takes fragment.viewLifecycleOwner, which throws if the fragment has no
     * view yet, so this controller must be built after the fragment's view exists.
     */
    val playerCoordinator = YouTubePlayerHolder(
        fragment,
        playerViewModel,
        VideoSyncController(fragment.viewLifecycleOwner, playerViewModel)
    )
    val playerDelegate = YouTubePlayerDelegate(this)
    /**
     * Added to the sync listeners in init, where its progressCallback is set to progressUpdater.
     */
    val progressListener = YouTubeVideoSyncHandler(this, null)
    val fullScreenListener = FullScreenListener(this)

    val activeSpeakersManager = ActiveSpeakersManager(
        playerViewModel.roomBasicActions,
        playerViewModel.rtcRoomManager
    )
    /**
     * Looks up the speaker list on every update rather than caching it; registered with
     * activeSpeakersManager in init.
     */
    val speakersListener = object : ActiveSpeakersManager.SpeakersObserver {
        override fun onSpeakersUpdated(speakers: MutableList<ActiveSpeakerInfo>) {
            containerView.findViewById<SpeakerRecyclerView>(R.id.recyclerViewSpeakers)
                .update(speakers)
        }
    }

    /**
     * LiveData.setValue is only legal on the main thread, so calls from any other thread fall back
     * to postValue, which applies the value later.
     */
    val progressUpdater = { progress: Float, forced: Boolean ->
        with(playerViewModel.playTime) {
            if (isMainThread()) value = progress else postValue(progress)
        }
    }

    init {
        // Adding this controller as an observer is what makes onDestroy run; the player view and
        // delegate receive the same lifecycle events.
        listOf(this, viewYouTubePlayer, playerDelegate).forEach( fragment.lifecycle::addObserver )
        // The overlay message view is cast to VideoSyncListener, so a layout whose view with that
        // id has another type fails here with ClassCastException.
        listOf(
            progressListener,
            containerView.findViewById<View>(R.id.playerOverlayMessage) as VideoSyncListener
        ).forEach { playerCoordinator.videoSyncController.listeners.add(it) }
        viewYouTubePlayer.addFullScreenListener(fullScreenListener)
        progressListener.progressCallback = progressUpdater

        // All four sub-controllers and the overlay share one view model, so state changes made
        // through any of them are seen by all.
        containerView.findViewById<YouTubePlayerTopController>(R.id.playerTopController)
            .playerViewModel = playerViewModel
        containerView.findViewById<YouTubePlaybackController>(R.id.playbackController)
            .playerViewModel = playerViewModel
        containerView.findViewById<YouTubePlayerBottomController>(R.id.playerBottomController)
            .playerViewModel = playerViewModel
        containerView.findViewById<YouTubePlayerBottomController>(R.id.playerBottomController)
            .findViewById<MediaListEntryView>(R.id.viewMediaListEntry)
            .playerViewModel = playerViewModel
        playerOverlayController.playerViewModel = playerViewModel

        activeSpeakersManager.addItem(speakersListener)

        // The destroy event and the 3000 ms throttle window are shared by the next and previous
        // subscriptions below.
        var time = FragmentEvent.DESTROY
        var duration:Long = 3000
        val timeUnit = TimeUnit.MILLISECONDS
        // throttleFirst runs before the filter, so a rejected request still opens the 3 s window.
        // For example, requests at 0 s, 1 s and 3.5 s let only the 0 s and 3.5 s ones reach the
        // filter.
        RxBus.getInstance().toObservable(RequestNextMediaItem::class.java)
            .compose(fragment.bindUntilEvent(time))
            .observeOn(AndroidSchedulers.mainThread())
            .throttleFirst(duration, timeUnit)
            .filter(NextItemYouTubePredicate)
            .subscribe(NextItemConsumer(this))

        RxBus.getInstance().toObservable(RequestPrevMediaItem::class.java)
            .compose(fragment.bindUntilEvent(time))
            .observeOn(AndroidSchedulers.mainThread())
            .throttleFirst(duration, timeUnit)
            .filter(PrevItemYouTubePredicate)
            .subscribe(PrevItemConsumer(this))
        // These filters run before observeOn, so the predicates are evaluated on whichever thread
        // posted the event; only the consumer runs on the main thread.
        RxBus.getInstance().toObservable(MediaItemAddToSuggestedEvent::class.java)
            .compose(fragment.bindUntilEvent(time))
            .filter(MediaTypeYouTubePredicate)
            .filter(HasPlaybackPredicate(this))
            .filter(MediaListAbsentPredicate(this))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(VideoDataConsumer(this))
        // throttleWithTimeout delivers only the last event of a burst, once 2000 ms pass with no
        // newer one. Events at 0, 1 and 2.5 s deliver just the 2.5 s event, at about 4.5 s.
        RxBus.getInstance().toObservable(MediaItemAddEvent::class.java)
            .compose(fragment.bindUntilEvent(time))
            .filter(YouTubeMediaTypePredicate)
            .throttleWithTimeout(2000, timeUnit)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(MediaItemChangeConsumer(this))
        RxBus.getInstance().toObservable(RoomPhotoShareSetRoomVolume::class.java)
            .compose(fragment.bindUntilEvent(time))
            .observeOn(AndroidSchedulers.mainThread())
            .filter(YouTubeModePredicate)
            .subscribe(VolumeChangeConsumer(this))
        // Each heartbeat event is handed to ProgressUpdateConsumer on the main thread.
        RxBus.getInstance().toObservable(HeartBeatEvent::class.java)
            .compose(fragment.bindUntilEvent(time))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ProgressUpdateConsumer(this))

        // The overlay's seek bar gets both a touch listener and a change listener; the change
        // listener also receives this controller.
        playerOverlayController.getSeekPlayProgress().setOnTouchListener(
            OverlayTouchListener(playerOverlayController)
        )
        playerOverlayController.getSeekPlayProgress().setOnSeekBarChangeListener(
            ProgressSeekBarListener(playerOverlayController, this)
        )

        // Every control button gets the same constructor arguments, differing only in its view and
        // listener class.
        containerView.findViewById<View>(R.id.imageClosePlayback).let { view ->
            view.setOnClickListener(ClosePlaybackClickListener(false, view, 500L, false, this))
        }
        containerView.findViewById<View>(R.id.imageClosePlayback2).let { view ->
            view.setOnClickListener(ClosePlayback2ClickListener(false, view, 500L, false, this))
        }
        containerView.findViewById<View>(R.id.imagePlayPrevious).let { view ->
            view.setOnClickListener(PlayPreviousClickListener(false, view, 500L, false, this))
        }
        containerView.findViewById<View>(R.id.imagePlayOrPause).let { view ->
            view.setOnClickListener(PlayPauseClickListener(false, view, 500L, false, this))
        }
        containerView.findViewById<View>(R.id.imagePlayNext).let { view ->
            view.setOnClickListener(PlayNextClickListener(false, view, 500L, false, this))
        }
        containerView.findViewById<View>(R.id.imageSearch).let { view ->
            view.setOnClickListener(SearchClickListener(false, view, 500L, false, this))
        }
        containerView.findViewById<View>(R.id.imageMic).let { view ->
            view.setOnClickListener(MicClickListener(false, view, 500L, false, this))
        }
        containerView.findViewById<View>(R.id.imageMicOff).let { view ->
            view.setOnClickListener(MicOffClickListener(false, view, 500L, false, this))
        }
        containerView.findViewById<View>(R.id.imageSetVolume).let { view ->
            view.setOnClickListener(VolumeDialogClickListener(false, view, 500L, false, this))
        }
        containerView.findViewById<View>(R.id.imageEnterFullscreen).let { view ->
            view.setOnClickListener(FullscreenClickListener(false, view, 500L, false, this))
        }
        containerView.findViewById<View>(R.id.viewMediaListEntry).let { view ->
            view.setOnClickListener(MediaListClickListener(false, view, 500L, false, this))
        }

        containerView.findViewById<View>(R.id.viewPanel).setOnTouchListener(PlayerTouchListener(this))

        // Each observer is tied to the fragment passed in and reacts to one view model field.
        observe(
            fragment,
            playerViewModel.canPlay,
            YouTubePlayerUiControllerInitViewsClosure14(this)
        )
        observe(
            fragment,
            playerViewModel.playTime,
            YouTubePlayerUiControllerInitViewsClosure15(this)
        )
        observe(
            fragment,
            playerViewModel.bufferTime,
            YouTubePlayerUiControllerInitViewsClosure16(this)
        )
        observe(
            fragment,
            playerViewModel.currentSecond,
            YouTubePlayerUiControllerInitViewsClosure17(this)
        )
        observe(
            fragment,
            playerViewModel.loading,
            YouTubePlayerUiControllerInitViewsClosure18(this)
        )
        observe(
            fragment,
            playerViewModel.muted,
            YouTubePlayerUiControllerInitViewsClosure19(this)
        )
    }


    /**
     * Null when the fragment is not attached to a context.
     */
    val context: Context?
        get() = fragment.context

    /**
     * parentFragmentManager throws if the fragment is not attached to a manager, so callers must
     * only read this while attached.
     */
    val fragmentManager: FragmentManager
        get() = fragment.parentFragmentManager

    fun seekTo(seconds: Float) {
        playerCoordinator.seekTo(seconds)
    }

    /**
     * Order matters: the player is cleared first with emit passed through, progress is zeroed,
     * fullscreen is left, and a state bundle is published that closes the media list with media
     * type 1. Only then does resetState run on the view model.
     */
    fun resetPlayer(emit: Boolean) {
        playerCoordinator.updatePlayer(null, emit)
        progressUpdater(0f, false)
        viewYouTubePlayer.exitFullScreen()
        val bundle = bundleOf(
            "arg_open_media_list" to false,
            "arg_media_type" to 1,
        )
        if (isMainThread()) playerViewModel.stateBundle.value =
            bundle else playerViewModel.stateBundle.postValue(bundle)
        playerViewModel.resetState()
    }


    /**
     * Each call cancels the pending hide and reschedules it, so the last call wins. With the
     * default, calls at 0 ms and 1000 ms hide the controls at 2600 ms.
     */
    fun showControls(durationMillis: Long = 1600) {
        showUiController.value.run()
        mainHandler.removeCallbacks(hideControlsTask)
        mainHandler.postDelayed(hideControlsTask, durationMillis)
    }

    /**
     * Declared after the init block, so this and the properties below are still uninitialised
     * while init runs; init must not call showControls or use them directly.
     */
    val hideControlsTask = HideControllersRunnable(this)
    /**
     * ShowControllersRunnable is created on first use by showControls.
     */
    val showUiController = lazy { ShowControllersRunnable(this) }
    /**
     * Built with fragment.context, so the fragment must be attached when this controller is
     * constructed.
     */
    val gestureDetector =
        GestureDetector(fragment.context, object : GestureDetector.SimpleOnGestureListener() {
            // Every callback except the confirmed single tap returns false, so only that tap
            // reports a consumed gesture.
            override fun onDown(e: MotionEvent?): Boolean {
                return false
            }

            override fun onShowPress(e: MotionEvent?) {
                com.blankj.utilcode.util.LogUtils.d(TAG, "onShowPress")

            }

            override fun onSingleTapUp(e: MotionEvent?): Boolean {
                return false
            }

            override fun onScroll(
                e1: MotionEvent?,
                e2: MotionEvent?,
                distanceX: Float,
                distanceY: Float
            ): Boolean {
                return false
            }

            override fun onLongPress(e: MotionEvent?) {
                com.blankj.utilcode.util.LogUtils.d(TAG, "onLongPress")
            }

            override fun onFling(
                e1: MotionEvent?,
                e2: MotionEvent?,
                velocityX: Float,
                velocityY: Float
            ): Boolean {
                return false
            }

            override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
                e?.apply {
                    // Toggles the controls: visible controls are hidden at once; otherwise they
                    // are shown and the hide is scheduled for 1600 ms later.
                    if (e.actionMasked == MotionEvent.ACTION_DOWN) {
                        if (containerView.findViewById<View>(R.id.playerControllersContainer)
                                .isViewVisible()
                        ) hideControlsTask.run()
                        else showControls()
                    }
                }

                return true
            }

            // A double tap on the left third seeks back, on the right third seeks forward
            override fun onDoubleTap(e: MotionEvent?): Boolean {
                e?.apply {
                    // Ignored unless the view model reports that the holder can control playback.
                    if (!playerViewModel.isHolderCanControl) return@apply
                    val totalRange = containerView.findViewById<View>(R.id.viewPanel).width
                    // Example: a 900 px panel gives range 300, so x < 300 seeks back, x > 600
                    // seeks forward, and taps in the middle third do nothing.
                    val range = totalRange / 3f
                    val seekSeconds = 10

                    if (e.x < range) {
                        // With play time 5 s the value is -5 and is clamped to 0.
                        var value = playerViewModel.playTime2 - seekSeconds
                        if (value < 0f) value = 0f
                        seekTo(value)
                        progressUpdater(value, false)
                        showControls()
                    } else if (e.x > range * 2) {
                        // Forward seeks stop at the buffered time. With play time 50 s and buffer
                        // 55 s the target is min(55, 60) = 55.
                        var value = playerViewModel.bufferTime2
                            .coerceAtMost(playerViewModel.playTime2 + seekSeconds)
                        seekTo(value)
                        progressUpdater(value, false)
                        showControls()
                    }
                }

                return false
            }

        })

    /**
     * Asks each sub-controller and the overlay to refresh from the shared view model.
     */
    fun update2() {
        containerView.findViewById<YouTubePlayerTopController>(R.id.playerTopController).update()
        containerView.findViewById<YouTubePlaybackController>(R.id.playbackController).update()
        containerView.findViewById<YouTubePlayerBottomController>(R.id.playerBottomController).update()
        playerOverlayController.update()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Passes false to resetPlayer, which forwards it to updatePlayer as the emit flag.
        resetPlayer(false)

        (fragmentManager.findFragmentByTag(AdjustVideoVolumeDialogFragment.TAG) as AdjustVideoVolumeDialogFragment?)?.dismissAllowingStateLoss()
        activeSpeakersManager.setPolling(false)
        // Removes a pending hide so it cannot run against views after destroy.
        mainHandler.removeCallbacks(hideControlsTask)
    }
}
