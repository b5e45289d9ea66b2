/*
 * Drives the screen-share UI of a fragment. The constructor binds the container, registers itself
 * as a lifecycle observer, gives the ScreenSharingHelper instance a weak reference to its state
 * listener and subscribes to view-model LiveData and to RxBus events. Each Rx stream ends when the
 * fragment is destroyed and is handled by a small predicate or consumer class that is given this
 * controller. Those classes read and write its public fields, such as videoWidth, videoHeight and
 * screenSharingHelper, so the controller is their shared state. onDestroy removes the forever
 * observer, stops the helper, stops speaker polling and clears its own main-thread callbacks.
 */
package com.maverick.sharescreen.controller

import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.lobby.event.RoomPlaceholderEvent
import app.roomitem.ActiveSpeakerInfo
import app.rtc.event.RemoteVideoStateChanged
import app.event.GroupUserLeftEvent
import app.event.RoomMediaSync
import com.maverick.base.component.BaseFragment
import com.maverick.base.event.AppBackFrontSwitchEvent
import com.maverick.base.event.ConfigurationChangedEvent
import com.maverick.base.kotlin_ext.dpToPx
import com.maverick.base.kotlin_ext.mainHandler
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.setVisibleIf
import com.maverick.base.message.response.processor.RoomScreenSharingEnd
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.HeartBeatEvent
import com.maverick.common.room.manager.ActiveSpeakersManager
import com.maverick.common.widget.SpeakerRecyclerView
import com.maverick.lobby.R
import com.maverick.sharescreen.ext.ShareScreenAgoraActionExtStateListenerClosure
import com.maverick.sharescreen.ext.getContainer
import com.maverick.sharescreen.ext.onRequestToShareScreen
import com.maverick.sharescreen.ext.postRotationUpdate
import com.maverick.sharescreen.lib.ScreenSharingHelper
import com.maverick.sharescreen.viewmodel.ShareScreenViewModel
import com.maverick.sharescreen.widget.ShareScreenBroadcasterView
import com.maverick.sharescreen.widget.ShareScreenReceiverView
import com.trello.rxlifecycle3.android.FragmentEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import java.lang.ref.WeakReference
import rtcevent.RemoteVideoSizeChangedEvent

class ShareScreenUiController(
    val fragment: BaseFragment,
    val viewModel: ShareScreenViewModel,
    val containerView: View
) :
    DefaultLifecycleObserver {
    var counter = 0

    val context get() = fragment.context

    /**
     * Portrait defaults are kept until a RemoteVideoSizeChangedEvent overwrites them;
     * onSwitchToFullscreen compares the two values to pick a rotation.
     */
    var videoWidth = 720

    var videoHeight = 1280

    /**
     * Speaker polling is switched on and off by onSwitchToFullscreen and turned off in onDestroy.
     */
    val activeSpeakersManager = ActiveSpeakersManager(
        viewModel.roomBasicActions,
        viewModel.rtcRoomManager
    )

    val roomId get() = viewModel.roomBasicActions.getCurrentRoomId()

    /**
     * Kept in a field because the helper holds it only through a WeakReference; without this
     * strong reference the listener could be garbage collected.
     */
    private val stateListener: ScreenSharingHelper.StateListener = ShareScreenAgoraActionExtStateListenerClosure(this)

    private val shareDataObserver = ShareDataObserver(this)

    /**
     * Pushes each speaker list into recyclerViewSpeakers, which onSwitchToFullscreen shows only
     * while sharing.
     */
    private val speakersListener: ActiveSpeakersManager.SpeakersObserver =
        object : ActiveSpeakersManager.SpeakersObserver {
            override fun onSpeakersUpdated(speakers: MutableList<ActiveSpeakerInfo>) {
                containerView.findViewById<SpeakerRecyclerView>(R.id.recyclerViewSpeakers)
                    .update(speakers)
            }
        }

    var screenSharingHelper: ScreenSharingHelper? = null

    init {
        getContainer().bindTo(this)
        listOf(this).forEach {
            // Registering as a lifecycle observer is what makes onDestroy run when the fragment is
            // destroyed.
            fragment.lifecycle.addObserver(it)
        }
        screenSharingHelper = ScreenSharingHelper.getInstance().apply {
            stateListener = WeakReference(this@ShareScreenUiController.stateListener)
        }
        activeSpeakersManager.addItem(speakersListener)

        // Share requests go to onRequestToShareScreen and sharing state changes go to
        // onSwitchToFullscreen, both observed through the fragment.
        fragment.observe(viewModel.sharingEventLiveData, this::onRequestToShareScreen)

        fragment.observe(viewModel.sharingStateLiveData, this::onSwitchToFullscreen)

        // observeForever has no lifecycle, so onDestroy must remove this observer or it keeps
        // receiving updates.
        viewModel.shareDataLiveData.observeForever(shareDataObserver)

        RxBus.getInstance()
            .toObservable(RemoteVideoStateChanged::class.java).observeOn(AndroidSchedulers.mainThread())
            .compose(fragment.bindUntilEvent<RemoteVideoStateChanged>(FragmentEvent.DESTROY)).subscribe(RemoteVideoStateConsumer(this))

        // Here the two filters run before observeOn, so they are tested on the thread that posts
        // the event; only the consumer runs on the main thread.
        RxBus.getInstance()
            .toObservable(RoomScreenSharingEnd::class.java)
            .compose(fragment.bindUntilEvent<RoomScreenSharingEnd>(FragmentEvent.DESTROY))
            .filter(ChatTextMatchPredicate(this))
            .filter(FromUserIdValidPredicate)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ChatMessageConsumer(this))

        RxBus.getInstance()
            .toObservable(RemoteVideoSizeChangedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(fragment.bindUntilEvent<RemoteVideoSizeChangedEvent>(FragmentEvent.DESTROY))
            .subscribe(RemoteVideoSizeConsumer(this))

        RxBus.getInstance().toObservable(GroupUserLeftEvent::class.java).observeOn(AndroidSchedulers.mainThread())
            .compose(fragment.bindUntilEvent<GroupUserLeftEvent>(FragmentEvent.DESTROY))
            .filter(RoomIdMatchPredicate(this))
            .filter(UserIdMatchPredicate(this))
            .subscribe(RoomStateConsumer(this))

        RxBus.getInstance().toObservable(RoomMediaSync::class.java)
            .observeOn(AndroidSchedulers.mainThread()).compose(fragment.bindUntilEvent<RoomMediaSync>(FragmentEvent.DESTROY))
            .filter(ScreenShareMediaPredicate)
            .subscribe(BroadcasterSyncConsumer(this))

        // Passes only every thousandth heartbeat and only while sharing: count 2000 passes, 2500
        // does not, and count 0 would also pass.
        RxBus.getInstance()
            .toObservable(HeartBeatEvent::class.java).observeOn(AndroidSchedulers.mainThread())
            .compose(fragment.bindUntilEvent<HeartBeatEvent>(FragmentEvent.DESTROY)).filter { event ->
                event.count % 1000 == 0
            }.filter(ViewModelStatePredicate(this))
            .subscribe(PeriodicRefreshConsumer(this))

        RxBus.getInstance()
            .toObservable(AppBackFrontSwitchEvent::class.java).observeOn(AndroidSchedulers.mainThread())
            .compose(fragment.bindUntilEvent<AppBackFrontSwitchEvent>(FragmentEvent.DESTROY)).filter(
                    BackToFrontPredicate
            )
            .filter(NotSharingOnSwitchPredicate(this))
            .subscribe(BackFrontSwitchConsumer(this))

        RxBus.getInstance()
            .toObservable(RoomPlaceholderEvent::class.java).observeOn(AndroidSchedulers.mainThread())
            .compose(fragment.bindUntilEvent<RoomPlaceholderEvent>(FragmentEvent.DESTROY))
            .filter(SharingActivePredicate(this))
            .subscribe(ShareScreenStopConsumer(this))

        RxBus.getInstance()
            .toObservable(ConfigurationChangedEvent::class.java).observeOn(AndroidSchedulers.mainThread())
            .compose(fragment.bindUntilEvent<ConfigurationChangedEvent>(FragmentEvent.DESTROY))
            .filter(ConfigChangedStatePredicate(this))
            .subscribe(ConfigChangedConsumer(this))

    }
    val isScreenSharing get() = viewModel.isSharingLive

    private fun onSwitchToFullscreen(sharing: Boolean) {
        getContainer().onSwitchToFullscreen(sharing)
        containerView.findViewById<View>(R.id.recyclerViewSpeakers).setVisibleIf(sharing)
        activeSpeakersManager.setPolling(sharing)
        // Rotation is 0 when sharing a landscape or square video and 1 otherwise: 1280x720 gives
        // 0, the 720x1280 default gives 1, and not sharing always gives 1.
        postRotationUpdate(if (sharing && videoHeight <= videoWidth) 0 else 1)
    }

    fun updateViews() {
        // Container elevation is 3 dp while sharing and 0 otherwise; both share views then refresh
        // themselves.
        getContainer().setElevation((if (isScreenSharing) 3 else 0).dpToPx().toFloat())
        containerView.findViewById<ShareScreenBroadcasterView>(R.id.viewShareBroadcaster)
            .update()
        containerView.findViewById<ShareScreenReceiverView>(R.id.viewShareReceiver).update()
    }


    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        viewModel.shareDataLiveData.removeObserver(shareDataObserver)
        // runCatching keeps an exception from stop() from skipping the cleanup that follows it.
        runCatching {
            screenSharingHelper?.stop(context)
        }
        activeSpeakersManager.setPolling(false)
        // Only the callbacks this controller posted with itself as token are removed; other work
        // on mainHandler is kept.
        mainHandler.removeCallbacksAndMessages(this)
    }

    companion object {
        /**
         * Computed once on first use; the name is that of the companion object's class, not of the
         * controller itself.
         */
        internal val TAG = lazy { Companion.javaClass.canonicalName }
        val tag: String
            get() = TAG.value
    }
}
