/*
 * Coordinates taking a group photo in a room. On construction it binds itself to the overlay view,
 * the lifecycle and RoomPhotoModule. In onCreate it subscribes to RxBus events for display mode,
 * countdowns, checking results and stop requests, and each event type goes to a consumer that
 * calls back into this controller. startTakingPhoto runs the steps of a RoomPhotoSession in one
 * lazily started coroutine, and the session is reset whenever that job ends. The consumers and
 * extension functions share state, roomPhotoInfo and takingPhotoJob with it.
 */
package com.maverick.room_photo.controller

import android.util.ArrayMap
import android.view.Choreographer
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import com.maverick.base.entity.RoomPhotoInfo
import com.maverick.base.event.StopTakingPhotoEvent
import com.maverick.base.kotlin_ext.bindToLifecycle
import com.maverick.base.modules.RoomPhotoModule
import com.maverick.base.modules.room.RoomDisplayEvent
import com.maverick.base.modules.room_photo.RoomPhotoState
import com.maverick.base.proto.MessageType
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.ItemRegistry
import com.maverick.base.util.LogUtil
import com.maverick.base.util.ObserverList
import com.maverick.base.util.UserManager
import com.maverick.common.room.manager.RoomBasicActions
import com.maverick.common.room.manager.RoomVoiceActions
import com.maverick.room_photo.delegate.RoomPhotoEventCallbacks
import com.maverick.room_photo.delegate.RoomPhotoEventDelegate
import com.maverick.room_photo.ext.cancelAllPhotoActions
import com.maverick.room_photo.ext.getLatestRoomPhotoInfo
import com.maverick.room_photo.graph.capture.RoomPhotoFrameObserver
import com.maverick.room_photo.utils.RoomPhotoHelper
import com.maverick.room_photo.utils.RoomPhotoSession
import com.maverick.room_photo.widget.RoomPhotoOverlayContainer
import app.event.RoomPhotoCountDownEvent
import app.event.RoomPhotoCheckingResultEvent
import room.photo.model.RoomPhotoActionData
import room.photo.model.RoomPhotoTakingConfig
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit
import kotlin.math.max

class RoomPhotoController(
        val lifecycleOwner: LifecycleOwner,
        val containerView:View,
        val rtcRoomManager: RoomVoiceActions,
        val roomBasicActions: RoomBasicActions,
        val observerHolder:ItemRegistry<RoomPhotoFrameObserver>
):DefaultLifecycleObserver,Choreographer.FrameCallback,ItemRegistry<RoomPhotoEventCallbacks> {

    companion object{
        val soundEffectFiles = listOf(
            "grouppic_sfx_camera.wav",//快门音
            "grouppic_sfx_1.wav", "grouppic_sfx_2.wav", "grouppic_sfx_3.wav"
        )

        fun create(
            lifecycleOwner: LifecycleOwner,
            containerView: View,
            rtcRoomManager: RoomVoiceActions,
            roomBasicActions: RoomBasicActions,
            observerHolder: ItemRegistry<RoomPhotoFrameObserver>
        ) = RoomPhotoController(lifecycleOwner, containerView, rtcRoomManager, roomBasicActions, observerHolder)
    }

    /**
     * Added to observers in onCreate and removed in onDestroy, so it only gets callbacks between
     * those two lifecycle events.
     */
    private val eventDelegate = RoomPhotoEventDelegate(this)
    internal val resourceMap = ArrayMap<String, RoomPhotoActionData>()
    /**
     * Marked volatile so a write made on one thread is seen by reads on other threads.
     */
    @Volatile
    var roomPhotoInfo:RoomPhotoInfo? = null
    /**
     * startTakingPhoto only creates a job while this is null, so a call made while it is set is
     * ignored.
     */
    var takingPhotoJob:Job? = null
    private val observers = ObserverList<RoomPhotoEventCallbacks>()
    @Volatile
    public var state = RoomPhotoState.Idle

    /**
     * Built lazily on first access, so the session gets this controller only after construction
     * has finished.
     */
    private val roomPhotoHelper:RoomPhotoSession by lazy { RoomPhotoHelper(this) }

    override fun addItem(observer: RoomPhotoEventCallbacks) {
        observers.addItem(observer)
    }

    fun addObserver(observer: RoomPhotoEventCallbacks) = addItem(observer)

    override fun removeItem(observer: RoomPhotoEventCallbacks) {
        observers.removeItem(observer)
    }

    /**
     * Each frame lowers remainingDelay by 100 and clamps it at 0, then reposts itself 100 ms
     * later, so it keeps ticking until onDestroy removes it. Example: 350 becomes 250, 150, 50 and
     * then 0, and it stays at 0.
     */
    override fun doFrame(frameTimeNanos: Long) {
        remainingDelay = max(remainingDelay -100L,0L)
        Choreographer.getInstance().postFrameCallbackDelayed(this,100L)
    }

    /**
     * Starts at -1, and the first doFrame clamps it to 0 because max(-101, 0) is 0.
     */
    var remainingDelay:Long = -1L

    // Runs after all fields are set, since registering with the lifecycle may call onCreate right away
    init {
        (containerView as RoomPhotoOverlayContainer).bindTo(this)
        lifecycleOwner.lifecycle.addObserver(this)
        // Registers this instance with RoomPhotoModule as its current controller.
        RoomPhotoModule.getService().setCurrentController(this)
    }

    /**
     * Returns the latest [RoomPhotoInfo] when the current taking config is auto-triggered,
     * or null otherwise or when fetching it fails.
     *
     * @return the latest [RoomPhotoInfo]
     */
    suspend fun getAutoTriggeredRoomPhotoInfo(): RoomPhotoInfo? {
        return try {
            if (takingConfig.isAutoTriggered) {
                getLatestRoomPhotoInfo()
            } else {
                null
            }
        } catch (e: Throwable) {
             null
        }
    }

    val takingConfig: RoomPhotoTakingConfig
        get() = helper.config

    /**
     * Falls back to an empty string when the session holds no event or no chat.
     */
    val senderUserId: String
        get() = helper.event?.chat?.fromUserId ?: ""

    val currentMessage: RoomPhotoCountDownEvent?
        get() = helper.event

    val helper: RoomPhotoSession
        get() = roomPhotoHelper

    /**
     * True when the sender of the held countdown event is the current user.
     */
    fun hasSenderUserId(): Boolean {
        return UserManager.isCurrentUser(senderUserId)
    }

    /**
     * This check and the V2 and V3 checks compare the held event's type with one message type
     * value, and they return false when no event is held.
     */
    fun isCountdownMessage(): Boolean {
        return currentMessage?.type == MessageType.MESSAGE_TYPE_GROUP_PHOTO_COUNTDOWN.value
    }

    fun isCountdownV2Message(): Boolean {
        return currentMessage?.type == MessageType.MESSAGE_TYPE_GROUP_PHOTO_COUNTDOWN_V2.value
    }

    fun isCountdownV3Message(): Boolean {
        return currentMessage?.type == MessageType.MESSAGE_TYPE_GROUP_PHOTO_COUNTDOWN_V3.value
    }


    /**
     * Every subscription delivers on the main thread and is bound to lifecycleOwner. Checking
     * results must pass SpeakerRoleFilter. Stop requests are throttled before
     * StopTakingPhotoFilter runs.
     */
    override fun onCreate(owner: LifecycleOwner) {
        // Registers the delegate through this controller's own ItemRegistry, so it appears in
        // items.
        addItem(eventDelegate)
        RxBus.getInstance()
                .toObservable(RoomDisplayEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RoomDisplayEventConsumer(this))
                .bindToLifecycle(lifecycleOwner)

        RxBus.getInstance()
                .toObservable(RoomPhotoCountDownEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RoomPhotoCountDownListener(this))
                .bindToLifecycle(lifecycleOwner)

        RxBus.getInstance()
                .toObservable(RoomPhotoCheckingResultEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(SpeakerRoleFilter)
                .subscribe(GroupPhotoEventConsumer(this))
                .bindToLifecycle(lifecycleOwner)

        // throttleFirst lets through only the first stop event in each 1000 ms window and drops
        // the rest of a burst.
        RxBus.getInstance()
                .toObservable(StopTakingPhotoEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .throttleFirst(1000,TimeUnit.MILLISECONDS)
                .filter(StopTakingPhotoFilter)
                .subscribe(StopTakingPhotoConsumer(this))
                .bindToLifecycle(lifecycleOwner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Stops the doFrame ticking first, then unregisters the delegate, then cancels all pending
        // photo actions.
        Choreographer.getInstance().removeFrameCallback(this)
        observers.removeItem(eventDelegate)
        cancelAllPhotoActions()
    }

    /**
     * A null config takes the defaults of a photo the user asked for: not auto-triggered, with
     * the API request.
     */
    fun startTakingPhoto(config: RoomPhotoTakingConfig?) {
        LogUtil.debugWithTag("RoomPhotoController", "startTakingPhoto")
        val config = config ?: RoomPhotoTakingConfig.Builder().build()

        if (takingPhotoJob == null) {
            // LAZY keeps the body from running until start() below, after takingPhotoJob is
            // assigned and the completion handler is attached.
            takingPhotoJob = lifecycleOwner.lifecycle.coroutineScope.launch(start = CoroutineStart.LAZY) {
                // Reads the session once into a local, so every step in this run uses the same
                // instance.
                val helper = helper
                try {
                    // The steps run strictly in order, and the first step that throws skips all
                    // later ones and goes to onTakingPhotoFailed.
                    helper.prepareTakingPhoto(config)
                    helper.startCountingDown()
                    helper.takingPhotoPrepared()
                    helper.doSnapshot()
                    val result = helper.renderPhoto()
                    helper.doPhotoChecking(result)
                    helper.onTakingPhotoCompleted(result)
                } catch (e: Throwable) {
                    helper.onTakingPhotoFailed(e)
                }
            }
            // Runs however the job ends, whether it completes, fails or is cancelled, and resets
            // the session through the helper property.
            takingPhotoJob?.invokeOnCompletion { throwable ->
                LogUtil.debugWithTag("RoomPhotoController", "room photo job completion, throwable: $throwable")
                helper.reset()
            }
            takingPhotoJob?.start()
        }
    }

    /**
     * Exposes the callbacks registered through addItem, including eventDelegate once onCreate has
     * run.
     */
    override val items: List<RoomPhotoEventCallbacks>
        get() = observers.getItems()

    override fun onStart(owner: LifecycleOwner) {

    }

    override fun onStop(owner: LifecycleOwner) {

    }

}
