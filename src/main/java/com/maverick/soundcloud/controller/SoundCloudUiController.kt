/*
 * Ties a SoundCloud container view and its view model to the shared playback manager for the
 * lifetime of one fragment. On construction it registers as a lifecycle observer, binds the
 * container and redraws it whenever the page index changes. It also subscribes to bus events until
 * the fragment's DESTROY event: added or suggested items refresh the stored up-next count, and
 * next-item requests stop playback. onCreate adds heartbeat and volume subscriptions and registers
 * with the manager. onDestroy undoes this, dismisses the volume dialog and announces that nothing
 * is playing. As a PlaybackObserver, it turns player callbacks into view model updates or direct
 * view updates.
 */
package com.maverick.soundcloud.controller

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.maverick.base.component.BaseFragment
import com.maverick.base.event.RoomPhotoShareSetRoomVolume
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.modules.MediaListModule
import com.maverick.base.modules.medialist.RequestNextMediaItem
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.HeartBeatEvent
import com.maverick.common.soundcloud.viewmodel.SoundCloudViewModel
import com.maverick.lobby.R
import com.maverick.soundcloud.fragment.AdjustMusicVolumeDialogFragment
import com.maverick.soundcloud.manager.PlaybackObserver
import com.maverick.soundcloud.manager.ServiceHolder
import com.maverick.soundcloud.manager.SoundCloudPlaybackManager
import com.maverick.soundcloud.widget.SoundCloudContainer
import com.maverick.soundcloud.widget.SoundCloudPlayController
import com.trello.rxlifecycle3.android.FragmentEvent
import app.event.MediaItemAddEvent
import app.event.MediaItemAddToSuggestedEvent
import event.soundcloud.NowPlayingEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import playback.PlaybackStopper
import java.util.concurrent.TimeUnit

class SoundCloudUiController(
    private val fragment: BaseFragment,
    private val playModeViewModel: SoundCloudViewModel,
    private val view: View
) : PlaybackObserver, DefaultLifecycleObserver {
    companion object {
        private val TAG by lazy { javaClass.canonicalName }
    }

    /**
     * Holds the heartbeat and volume subscriptions made in onCreate. It is disposed and cleared in
     * onDestroy.
     */
    private var disposable: Disposable? = null
    internal val playbackManager = SoundCloudPlaybackManager

    init {
        // A lifecycle observer is brought up to the owner's current state when added, so onCreate
        // still runs if the fragment is already created.
        fragment.lifecycle.addObserver(this)
        (view as SoundCloudContainer).bindTo(this)

        // Every change to pageIndex redraws the container, including the count set by the
        // subscriptions below.
        fragment.observe(playModeViewModel.pageIndex) {
            updateView()
        }

        RxBus.getInstance().toObservable(MediaItemAddToSuggestedEvent::class.java)
            .compose<MediaItemAddToSuggestedEvent>(fragment.bindUntilEvent(FragmentEvent.DESTROY))
            .filter {
                it.type == LobbyProto.MediaType.MEDIA_TYPE_SOUNDCLOUD
            }
            .filter {
                // The count is kept here only while no SoundCloud media list is open, since the
                // list shows the queue itself.
                !MediaListModule.getService()
                    .isMediaListFragmentExist(LobbyProto.MediaType.MEDIA_TYPE_SOUNDCLOUD, parentManager)
            }
            .filter {
                // Events are dropped while the fragment is not added, because reading
                // parentFragmentManager then throws.
                fragment.isAdded
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The count is recomputed from the manager's list rather than taken from the
                // event.
                val soundCloudTrackCount =
                    playbackManager.countMediaItemList(LobbyProto.MediaType.MEDIA_TYPE_SOUNDCLOUD)
                playModeViewModel.pageIndex.value = soundCloudTrackCount
            }

        RxBus.getInstance().toObservable(MediaItemAddEvent::class.java)
            .compose<MediaItemAddEvent>(fragment.bindUntilEvent(FragmentEvent.DESTROY))
            .filter {
                // Only SoundCloud items that carry a track count. The debounce waits for 2 seconds
                // without a new add, so a burst of ten adds leads to a single recount.
                it.mediaItem.mediaType == LobbyProto.MediaType.MEDIA_TYPE_SOUNDCLOUD_VALUE &&
                        it.mediaItem.hasTrack()
            }
            .debounce(2000, TimeUnit.MILLISECONDS)//block when receive too much input in a time speed
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val soundCloudTrackCount =
                    playbackManager.countMediaItemList(LobbyProto.MediaType.MEDIA_TYPE_SOUNDCLOUD)
                @Suppress("USELESS_ELVIS")
                playModeViewModel.pageIndex.value = soundCloudTrackCount ?: 1
            }

        // The SoundCloud type is checked before the thread switch and again after it through
        // SoundCloudNextItemPredicate. The consumer then stops playback through this controller.
        RxBus.getInstance().toObservable(RequestNextMediaItem::class.java)
            .compose<RequestNextMediaItem>(fragment.bindUntilEvent(FragmentEvent.DESTROY))
            .filter {
                it.isSoundCloudType()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .filter(SoundCloudNextItemPredicate)
            .subscribe(NextMediaItemConsumer(this))
    }

    /**
     * Posts a not-playing NowPlayingEvent before stopping playback. isTerminated is passed through
     * and is false by default, as in the call from onDestroy.
     */
    fun notifyPlaybackChanged(isTerminated: Boolean = false) {
        RxBus.getInstance().subject.onNext(NowPlayingEvent(isPlaying = false, isTerminated = isTerminated))
        PlaybackStopper.stop(this)
    }

    override fun refresh() {
        updateView()
    }

    /**
     * LiveData.setValue may only be called on the main thread, so calls from other threads use
     * postValue, which delivers the value later on the main thread.
     */
    override fun setBuffering(buffering: Boolean) {
        val liveData = playModeViewModel.loading
        if (isMainThread()) {
            liveData.setValue(buffering)
        } else {
            liveData.postValue(buffering)
        }
    }

    /**
     * Writes the progress straight to the viewPlayController view rather than going through the
     * view model.
     */
    override fun updateProgress2(progress: Int) {
        (view.findViewById<SoundCloudPlayController>(R.id.viewPlayController))
            .updateProgress(progress)
    }

    /**
     * Follows the same thread rule as setBuffering and sets the visibility flag to false.
     */
    override fun hidePlayController() {
        val liveData = playModeViewModel.isPlayControllerVisible
        if (isMainThread()) {
            liveData.setValue(false)
        } else {
            liveData.postValue(false)
        }
    }

    /**
     * Follows the same thread rule as setBuffering and sets the visibility flag to true.
     */
    override fun showPlayController() {
        val liveData = playModeViewModel.isPlayControllerVisible
        if (isMainThread()) {
            liveData.setValue(true)
        } else {
            liveData.postValue(true)
        }
    }

    override fun onStopped() {

    }

    val parentManager: FragmentManager
        get() = fragment.parentFragmentManager

    /**
     * Returns the bound service's position, or 0 when no service is bound.
     */
    val currentPosition: Long
        get() {
            val polled = ServiceHolder.service
            return (polled?.currentPosition ?: 0).toLong()
        }

    /**
     * With no service bound this returns Int.MAX_VALUE, so position divided by duration gives 0
     * instead of dividing by zero.
     */
    val duration: Long
        get() {
            val polled = ServiceHolder.service
            return (polled?.duration ?: Int.MAX_VALUE).toLong()
        }

    /** The SoundCloud container view this controller drives. */
    val containerView: View?
        get() = view

    /** The play-mode view model, for the views this controller drives. */
    val viewModel: SoundCloudViewModel
        get() = playModeViewModel

    /** The player service, null until it is bound. */
    val service
        get() = ServiceHolder.service

    /** The volume fade of a pause in progress, if any. */
    val fadeAnimator
        get() = playbackManager.fadeAnimator

    /** True while a track is loaded, so the play controller has something to show. */
    val autoPlayPending: Boolean
        get() = playbackManager.currentMusicData != null

    /** Shows a seek at once (progress in thousandths of the track), ahead of the next tick. */
    fun onSeekTo(progress: Int) = updateProgress2(progress)

    /** The SoundCloud up-next count the view model holds (shown as the play bar's badge). */
    val currentProgress: Int
        get() {
            // Returns 0 when the page index has no value yet.
            val progress = playModeViewModel.pageIndex.value ?: 0
            return progress
        }

    /**
     * Returns false when no service is bound.
     */
    val isPlaying: Boolean
        get() = ServiceHolder.service?.isInPlaybackState() ?: false

    /**
     * The cast holds only while the view is a SoundCloudContainer, as init also requires.
     */
    fun updateView() {
        (view as SoundCloudContainer).update()

    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        disposable = CompositeDisposable().apply {
            this.add(
                RxBus.getInstance().toObservable(HeartBeatEvent::class.java)
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter {
                        // The heartbeat time is read as seconds. The view redraws only at the
                        // PlayCountMilestone values, and only while the manager is in active mode.
                        val seconds = it.time.toInt()
                        seconds in HeartBeatEvent.PlayCountMilestone
                    }
                    .filter {
                        SoundCloudPlaybackManager.isActiveMode
                    }
                    .subscribe {
                        updateView()
                    }
            )
            this.add(
                RxBus.getInstance().toObservable(RoomPhotoShareSetRoomVolume::class.java)
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter {
                        // Volume is reapplied only while the player is in a playback state. The
                        // stored percentage becomes a fraction, so 40 becomes 0.4.
                        ServiceHolder.service?.isInPlaybackState() == true
                    }
                    .subscribe {
                        // setVolume mutes while the photo share screen is present and restores
                        // the stored level otherwise.
                        SoundCloudPlaybackManager.setVolume(AppPrefs.getYoutubeMusicVolume() / 100f)
                    })
        }

        // Adds this controller to the manager's items. removeItem in onDestroy undoes this.
        SoundCloudPlaybackManager.addItem(this)
        // The manager holds this fragment as its lifecycle owner until onDestroy sets it back to
        // null, unless another controller created in between has taken it over.
        SoundCloudPlaybackManager.lifecycleOwner = fragment
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // This ends both onCreate subscriptions. The constructor's subscriptions end separately,
        // at the fragment's DESTROY event.
        disposable?.dispose()
        disposable = null

        SoundCloudPlaybackManager.removeItem(this)
        if (SoundCloudPlaybackManager.lifecycleOwner === fragment) {
            SoundCloudPlaybackManager.lifecycleOwner = null
        }

        (parentManager.findFragmentByTag(AdjustMusicVolumeDialogFragment.TAG) as DialogFragment?)?.dismissAllowingStateLoss()
        // Leaving the screen therefore posts a not-playing event and stops playback.
        notifyPlaybackChanged()
    }
}
