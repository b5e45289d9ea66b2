/*
 * Keeps the process-wide set of incoming room calls and turns call pushes into ringing
 * notifications. On first use the object subscribes its consumers to RxBus event types and
 * registers receivers for the close-system-dialogs broadcast and for screen on, screen off and
 * user-present broadcasts. A push goes through handleInAppCallPush, which parses it, records
 * timing, keeps one notification per room id, builds the notification on an IO coroutine and shows
 * it from the main handler. Calls leave the set through removeCall, either directly via hangUp or
 * posted to the main handler via finishCall. A removal notifies the registered CallStateListener
 * observers and posts a RoomRefreshEvent. The timing and notification-id fields are plain mutable
 * state shared by these paths.
 */
package com.maverick.call.manager

import android.annotation.SuppressLint
import android.app.KeyguardManager
import android.app.PendingIntent
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.PowerManager

import androidx.core.app.NotificationCompat

import com.google.gson.Gson
import com.maverick.base.component.ApiResult
import com.maverick.base.component.AppForegroundTracker
import com.maverick.base.event.InAppCallPushMessage
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.notificationManager
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.modules.MainModule
import com.maverick.base.modules.call.UserToCall
import com.maverick.base.mqtt.AppMqttClient
import com.maverick.base.receiver.HomePressedReceiver
import com.maverick.base.receiver.ScreenActionReceiver
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.ShareAmp
import com.maverick.base.thirdparty.amplitude.PopupPartyAmp
import com.maverick.base.util.AppContext
import com.maverick.base.util.HeartBeatEvent
import com.maverick.base.util.ItemRegistry
import com.maverick.base.util.LogUtil
import com.maverick.base.util.ObserverList
import com.maverick.call.activity.InAppCallFullscreenActivity
import com.maverick.call.service.InAppCallIntentService
import com.maverick.common.call.data.RoomCallPushData
import com.maverick.lobby.R

import app.event.CallCanceledEvent
import app.event.CallEndEvent
import app.event.CallFinishEvent
import app.event.GroupUserLeftEvent
import app.event.InAppCallResp
import app.event.KickedEvent
import app.event.RoomRefreshEvent
import app.event.SipCallStateEvent

import call.RoomCallPushDataSticky

import roomevent.RoomReenterEvent

import io.reactivex.android.schedulers.AndroidSchedulers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import java.io.File

/**
 * Implements ItemRegistry by passing addItem, removeItem and items to the observers list, so
 * listeners added either way are the ones removeCall notifies.
 */
@SuppressLint("StaticFieldLeak")
object RoomCallManager : ItemRegistry<CallStateListener> {
    private val TAG by lazy { RoomCallManager::class.java.canonicalName }
    val logTag: String get() = TAG
    /**
     * Computed on first access, so the timestamp suffix is fixed for the process and every use of
     * the tag sees the same string.
     */
    internal val wakeLockTag by lazy {
        "RoomCallWakeLock" + "_" + System.currentTimeMillis()
    }
    //我们所有的来电列表
    internal val calls = mutableSetOf<UserToCall>()
    /**
     * The same set as calls, as a field for the Java heartbeat consumer.
     */
    @JvmField
    val usersToCall: MutableSet<UserToCall> = calls
    /**
     * Main-thread handler shared by finishCall, which posts removals on it, and by the
     * notification coroutine, which returns to it before showing; handler exposes the same
     * instance to Java callers.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    @JvmField
    val handler: Handler = mainHandler

    /**
     * Both receivers are lazy but are used in init, so they are created as soon as the object is
     * first accessed.
     */
    private val homePressedReceiver by lazy { HomePressedReceiver() }
    private val screenActionReceiver by lazy {
        ScreenActionReceiver()
    }
    //wake lock首次获取
    private val wakeLock by lazy {
        // Created on the first handleInAppCallPush, so the power service is looked up once and the
        // same lock is reacquired for each later push.
        val pm = AppContext.getContext().getSystemService(Context.POWER_SERVICE) as PowerManager?
        pm!!.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, wakeLockTag)
    }

    /**
     * The scope is created only when a push or a SIP call removal first launches work on it, and
     * both paths share it afterwards.
     */
    private val ioScope = lazy { CoroutineScope(Job() + Dispatchers.IO) }

    //是否在锁屏状态
    var isKeyguardLocked = false

    /**
     * Runs once, when the object is first accessed, so each RxBus subscription and receiver
     * registration below is made a single time per process.
     */
    init {
        // Subscriptions with observeOn(mainThread) deliver to their consumers on the main looper,
        // the same thread that runs mainHandler tasks.
        RxBus.getInstance().toObservable(UserToCall::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CallAddedConsumer.instance)
        RxBus.getInstance().toObservable(CallCanceledEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CallHangupConsumer.INSTANCE)
        RxBus.getInstance().toObservable(InAppCallResp::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CallResponseConsumer.instance)
        RxBus.getInstance().toObservable(CallEndEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RoomCallStateConsumer.instance)
        RxBus.getInstance().toObservable(CallFinishEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(NotificationCancelConsumer.instance)
        RxBus.getInstance().toObservable(InAppCallPushMessage::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PushMessageConsumer.instance)
        RxBus.getInstance().toObservable(RoomReenterEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RoomReenterConsumer.INSTANCE)
        // The predicate comes after observeOn, so SIP state events are filtered on the main thread
        // and only those it passes reach SipCallEventConsumer.
        RxBus.getInstance().toObservable(SipCallStateEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(ActiveRoomEventPredicate.instance)
            .subscribe(SipCallEventConsumer)
        RxBus.getInstance().toObservable(KickedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RoomSeatsConsumer.instance)
        // No observeOn here: heartbeat events are filtered and consumed on whatever thread posts
        // them, and both predicates must pass before CallTimeoutConsumer runs.
        RxBus.getInstance().toObservable(HeartBeatEvent::class.java)
            .filter(ActiveRoomPredicate.instance)
            .filter(MilestonePredicate.instance)
            .subscribe(CallTimeoutConsumer.INSTANCE)
        // Left-user events must pass both predicates, in this order, on the main thread before
        // SeatUserConsumer sees them.
        RxBus.getInstance().toObservable(GroupUserLeftEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(CurrentRoomPredicate.instance)
            .filter(ValidRoomPredicate.instance)
            .subscribe(SeatUserConsumer.instance)
        RxBus.getInstance().toObservable(RoomCallPushDataSticky::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RoomInfoConsumer.INSTANCE)

        // The home-press receiver is registered for ACTION_CLOSE_SYSTEM_DIALOGS only.
        AppContext.getContext().registerReceiver(homePressedReceiver, IntentFilter().apply {
            addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        })
        AppContext.getContext().registerReceiver(screenActionReceiver, IntentFilter().apply {
            com.blankj.utilcode.util.LogUtils.d("ScreenActionReceiver", "注册屏幕解锁、加锁广播接收者...")
            addAction(Intent.ACTION_SCREEN_ON)
            addAction(Intent.ACTION_SCREEN_OFF)
            addAction(Intent.ACTION_USER_PRESENT)
        })
    }

    val observers = ObserverList<CallStateListener>()

    override fun addItem(item: CallStateListener) {
        observers.addObserver(item)
    }

    override fun removeItem(item: CallStateListener) {
        observers.removeObserver(item)
    }

    /**
     * Read on every access, so removeCall notifies whichever observers are registered at that
     * moment.
     */
    override val items: List<CallStateListener>
        get() = observers.getObservers()

    /**
     * 不可变的Calls列表
     */
    fun getCallList() = calls.toList()

    /**
     * Returns the same kind of snapshot as getCallList: a copy made with toList, so later changes
     * to calls do not appear in it, and callers cannot change the set through it.
     */
    fun getActiveCalls() = getCallList()

    /**
     * Copies the observers into a new ArrayList, so changing the returned list leaves registration
     * untouched.
     */
    fun getCallStateListeners() = ArrayList(items)

    /**
     * Removal is posted to the main handler, so callers may finish calls while iterating calls;
     * finishing the same call again before it runs does nothing more.
     */
    fun finishCall(userToCall: UserToCall) {
        // Unlike hangUp, this does not remove the call on the caller's stack. The removal waits
        // for a later turn of the main loop.
        mainHandler.post(HangUpTask(userToCall))
    }

    fun hangUp(userToCall: UserToCall) {
        // Removes synchronously on the calling thread.
        removeCall(userToCall)
    }

    fun getFullscreenPendingIntent(data: RoomCallPushData): PendingIntent {
        val intent = Intent(AppContext.getContext(), InAppCallFullscreenActivity::class.java)
        intent.putExtra("arg_room_call_push_message", data)
        // Request code 0 with FLAG_UPDATE_CURRENT returns the same PendingIntent for this activity
        // on each call and replaces its extra with the latest data.
        return PendingIntent.getActivity(AppContext.getContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    }

    fun getFullScreenPendingIntent(data: RoomCallPushData): PendingIntent = getFullscreenPendingIntent(data)

    fun getCallSoundUri(): Uri = getRingtoneUri()

    fun getRingtoneUri(): Uri {
        val sp = StringBuilder()
        sp.append(ContentResolver.SCHEME_ANDROID_RESOURCE)
            .append(File.pathSeparator)
            .append(File.separator)
            .append(File.separator)
            .append(AppContext.getContext().packageName)
            .append(File.separator)
            .append(R.raw.ringtone_crunk)
        return Uri.parse(sp.toString())
    }

    fun handleInAppCallPush(message: InAppCallPushMessage) {
        // Gson maps the JSON string in message.message onto RoomCallPushData. An invalid result
        // ends the method before any field or notification is touched.
        val data = Gson().fromJson(message.message, RoomCallPushData::class.java)
        if (!data.isValid)
            return
        lastReceiveTime = System.currentTimeMillis()

        //派对来电上报
        if (data.room.isPopUpPartyRoom){
            // Reported only for pop-up party rooms, before the notification work starts, whether
            // or not the notification is later shown.
            PopupPartyAmp.receivePopUpPartyCallReport(data.groupId,data.is1On1User,data.is1On1Contact,data.isRouletteRoom,data.memberCount,data.partyFrequency, data.catchUpUserId)
        }

        // Refreshed on every valid push from KeyguardManager, so it reflects lock state when the
        // push arrives, not when the notification appears.
        isKeyguardLocked = (AppContext.getContext().getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).isKeyguardLocked
        val oldNotificationId = lastNotificationId
        // One notification id per room. A repeat push for the same roomId keeps the id and
        // replaces its notification, while a push for another room first cancels the previous id.
        // Example: pushes for rooms A, A, B cancel nothing on the second and cancel A's id on the
        // third. On the first push the old id is 0.
        lastNotificationId = data.roomId.hashCode()
        if (lastNotificationId != oldNotificationId) {
            notificationManager().cancel(oldNotificationId)
        }

        // The timeout form of acquire releases the partial wake lock on its own after 30 000 ms,
        // so each push keeps the CPU awake for that window.
        wakeLock.acquire(30000) //30s

        //挂断来电
        val intentHangUp = Intent(AppContext.getContext(), InAppCallIntentService::class.java)
        intentHangUp.action = "com.maverick.call.action.MESSAGE_DECLINE"
        intentHangUp.putExtra("arg_room_call_push_message", data)
        // All service PendingIntents here use request code 0. They stay distinct because their
        // actions differ, and FLAG_UPDATE_CURRENT puts the newest push data into a repeated
        // decline intent.
        val pendingIntentHangUp = PendingIntent.getService(
            AppContext.getContext(), 0, intentHangUp, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        //接听来电
        val intentAccept = Intent(AppContext.getContext(), InAppCallIntentService::class.java)
        intentAccept.action = "com.maverick.call.action.MESSAGE_ANSWER"
        intentAccept.putExtra("arg_room_call_push_message", data)
        // From Android 12 (API level S) the answer PendingIntent comes from MainModule.service.
        // Below that level the service intent built above is used.
        val pendingIntentAccept =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                MainModule.service.getMainPendingIntentByRoomCall(AppContext.getContext(), data.roomId, data.room.isPopUpPartyRoom, data)
            } else {
                PendingIntent.getService(
                    AppContext.getContext(), 0, intentAccept, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            }
        //移除推送来电
        val intentCancel = Intent(AppContext.getContext(), InAppCallIntentService::class.java)
        intentCancel.action = "com.maverick.call.action.MESSAGE_DELETE"
        intentCancel.putExtra("arg_room_call_push_message", data)
        // FLAG_CANCEL_CURRENT cancels any earlier delete PendingIntent and creates a new one, so a
        // delete intent from a previous push stops firing.
        val pendingIntentCancel = PendingIntent.getService(
            AppContext.getContext(), 0, intentCancel, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT
        )
        // The notification is built off the main thread and posted back on it, so lastShowTime can
        // be set later than lastReceiveTime.
        val notificationId = lastNotificationId
        // The coroutine builds the notification off the main thread, then posts the show step back
        // to mainHandler, using the id captured just above.
        ioScope.value.launch {
            val context = AppContext.getContext()
            // The same answer PendingIntent serves both a tap on the notification and the Answer
            // action.
            val notification = NotificationCompat.Builder(context, "room_call")
                .setSmallIcon(context.applicationInfo.icon)
                .setSound(getRingtoneUri())
                .setFullScreenIntent(getFullscreenPendingIntent(data), true)
                .setContentIntent(pendingIntentAccept)
                .setDeleteIntent(pendingIntentCancel)
                .addAction(0, "Decline", pendingIntentHangUp)
                .addAction(0, "Answer", pendingIntentAccept)
                .build()
            mainHandler.post {
                // The notification is shown only if no newer push has changed lastNotificationId
                // in the meantime. Example: a push for room A captures id a, then a push for room
                // B sets b before A's block runs, so A's notification is dropped and lastShowTime
                // is not set for it.
                if (lastNotificationId == notificationId) {
                    notificationManager().notify(notificationId, notification)
                    lastShowTime = System.currentTimeMillis()
                }
            }
        }

        // Runs right after the coroutine is launched, without waiting for it. A reconnect is
        // requested only when the MQTT client reports it is not connected.
        if (!AppMqttClient.isConnected()) {
            AppMqttClient.requestConnect("onInAppCallPushMessageReceived")
        }
    }

    fun removeCall(userToCall: UserToCall) {
        // UserCallMatcher decides which entries match. When nothing is removed the method returns
        // without notifying anyone, so removing the same call twice takes effect once.
        if (calls.removeIf(UserCallMatcher(userToCall))) {
            for (observer in items) {
                observer.onCallRemoved(userToCall)
            }
            // Observers are told first, then the refresh event is posted with the removed call.
            RxBus.getInstance().post(RoomRefreshEvent(userToCall))
            if (userToCall.isSipCall) {
                // Only SIP calls that had not reached Connected are kicked through the API and
                // reported as CallFailed. A connected SIP call is only logged.
                if (userToCall.sipCallState != com.maverick.base.message.event.SipCallState.Connected) {
                    val phoneNumber = userToCall.phoneNumber!!
                    // The kick request runs on the IO scope and its outcome is only logged. The
                    // report below is sent without waiting for it.
                    ioScope.value.launch {
                        val result = processApiResponse(ApiServices.api.kickCall(phoneNumber))
                        if (result is ApiResult.Success) {
                            LogUtil.debugWithTag(TAG, "kickCall $phoneNumber success")
                        } else if (result is ApiResult.Failure) {
                            LogUtil.debugWithTag(TAG, "kickCall $phoneNumber failed")
                        }
                    }
                    // The third argument is 30 minus remainingTime minus 1, with a floor of 0. For
                    // example, remainingTime 12 gives 17, and remainingTime 30 gives -1, which
                    // becomes 0.
                    ShareAmp.reportInviteToRoomCallHangUp(
                        userToCall.encryptIdentify,
                        userToCall.referralId,
                        0.coerceAtLeast(30 - userToCall.remainingTime - 1),
                        "CallFailed",
                        0
                    )
                } else {
                    LogUtil.debugWithTag("debug_log", "接听成功  -》 ")
                }
            }
        }
    }

    /**
     * Stays 0 until the first valid push, then holds roomId.hashCode() of the latest push.
     * notificationId reads it back.
     */
    var lastNotificationId = 0
    val notificationId: Int get() = lastNotificationId

    /**
     * Whether the incoming-call screen plays the ringtone.
     */
    var isRingtoneEnabled = true

    // 记录最后来电时间
    var lastReceiveTime = -1L
    /**
     * Set on the main thread only when a notification is actually posted. Like lastDismissTime, it
     * starts at -1 until a value is recorded.
     */
    var lastShowTime = -1L
    var lastDismissTime = -1L
    var lastCall: RoomCallPushDataSticky? = null
    /**
     * The latest call push kept while the device is locked; RoomReenterConsumer reads and clears
     * it.
     */
    @JvmField
    var pendingRoomPush: RoomCallPushDataSticky? = null
}
