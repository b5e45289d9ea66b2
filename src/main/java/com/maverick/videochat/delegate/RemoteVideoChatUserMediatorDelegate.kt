/*
 * Decides which remote video streams stay unmuted, capping them at 11. On construction it
 * subscribes to two event streams. Heartbeats, filtered to every thousandth beat while the app is
 * in the foreground, re-run mediateRemoteVideoChatUsers. Speaking events stamp each tracked user's
 * last speaking time. Both subscriptions are bound to the lifecycle owner. statesMap, keyed by rtc
 * uid in insertion order, is the shared state: callers add and remove uids, the speaking consumer
 * updates times, and mediation prunes and reorders it. Registered VideoStateListeners are told of
 * each activation and deactivation.
 */
package com.maverick.videochat.delegate

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.maverick.agora.AgoraRtcService
import com.maverick.base.kotlin_ext.bindToLifecycle
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.HeartBeatEvent
import com.maverick.base.util.ItemRegistry
import com.maverick.base.util.ObserverList
import com.maverick.common.room.manager.RoomVoiceActions
import io.reactivex.android.schedulers.AndroidSchedulers
import rtcevent.UserSpeakingEvent
import java.util.HashMap

class RemoteVideoChatUserMediatorDelegate(
    private val lifecycleOwner: LifecycleOwner,
    private val rtcRoomManager: RoomVoiceActions,
) : ItemRegistry<VideoStateListener>, DefaultLifecycleObserver {

    /**
     * Holds listeners registered through addItem; items reads them on every mediation pass.
     */
    private val observers = ObserverList<VideoStateListener>()

    override fun addItem(observer: VideoStateListener) {
        observers.addItem(observer)
    }

    override fun removeItem(observer: VideoStateListener) {
        observers.removeItem(observer)
    }

    override val items: List<VideoStateListener> get() = observers.getItems()

    init {
        // Both subscriptions deliver events on the main thread, where mediation and the
        // speaking-time updates then run.
        RxBus.getInstance().toObservable(HeartBeatEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(ProgressMilestoneFilter)
            .filter(ComponentReadyFilter)
            .subscribe(RefreshStatesConsumer(this@RemoteVideoChatUserMediatorDelegate))
            .bindToLifecycle(lifecycleOwner)

        RxBus.getInstance().toObservable(UserSpeakingEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(VideoChatUserFilter)
            .subscribe(SpeakingEventConsumer(this@RemoteVideoChatUserMediatorDelegate))
            .bindToLifecycle(lifecycleOwner)
    }

    /**
     * Insertion order matters: mediation moves recent speakers to the end, and its fill step picks
     * states from the end.
     */
    val statesMap = linkedMapOf<Long, SpeakingState>()

    /**
     * Starts mediating the remote video of the rtc uid [uid]: it takes part in choosing which
     * videos stay unmuted.
     */
    fun addVideoStateListener(uid: Long) {
        // A repeated add keeps the existing state and its speaking time.
        statesMap.getOrPut(uid) { SpeakingState().also { it.uid = uid } }
    }

    fun removeVideoStateListener(uid: Long) {
        statesMap.remove(uid)
    }
    /**
     * Scratch map of the states chosen to stay unmuted; it is cleared at the start of each pass.
     */
    private val statesOfActiveUser = HashMap<Long, SpeakingState>(11)
    fun mediateRemoteVideoChatUsers() {
        statesOfActiveUser.clear()

        // Drop states of users no longer found in the room
        statesMap.values.toList().forEach {
            if (rtcRoomManager.getSeatByUserId(it.uid) == null) {
                statesMap.remove(it.uid)
            }
        }

        // Example: with 14 tracked users of whom 3 spoke in the last 10 s, those 3 are chosen
        // first and moved to the end of statesMap. States are then added from the end of
        // statesList until 11 are chosen; picking a speaker again adds nothing. The remaining 3
        // are muted.
        if (statesMap.size > 11) {
            // Too many video users: prefer recent speakers, then fill up to 11 from the end of the list
            val statesList = statesMap.values.toList()
            // Speakers from the last 10000 ms, most recent first, at most 11.
            val speakingList =
                statesList
                    .filter { System.currentTimeMillis() - it.lastSpeakingTime < 10000 }
                    .sortedByDescending { it.lastSpeakingTime }
                    .take(11)
            speakingList.forEach {
                statesOfActiveUser[it.uid] = it
            }
            // Removing and re-inserting moves each recent speaker to the end of the linked map, so
            // the fill step of later passes favours them.
            statesOfActiveUser.entries.forEach { (uid, state) ->
                statesMap.remove(uid)
                statesMap[uid] = state
            }
            // takeWhile is checked lazily before each element, so filling stops as soon as 11 are
            // chosen. The element itself is ignored, and the index walks the pre-reorder snapshot
            // backwards.
            statesList.asSequence().takeWhile { statesOfActiveUser.size < 11 }
                .forEachIndexed { i, _ ->
                    val state = statesList[statesList.lastIndex - i]
                    statesOfActiveUser[state.uid] = state
                }
            // Every state not chosen is muted and reported as deactivated on each pass, even if it
            // was already muted.
            val inactiveStates = statesList.filter { !statesOfActiveUser.containsKey(it.uid) }
            inactiveStates.forEach {
                AgoraRtcService.muteRemoteVideoStream(it.uid, true)
                items.forEach { listener ->
                    listener.onStateDeactivated(it)
                }
            }
            // Chosen states are unmuted regardless of getVideoMuteState, unlike in the branch
            // below.
            statesOfActiveUser.values.forEach {
                AgoraRtcService.muteRemoteVideoStream(it.uid, false)
                items.forEach { listener ->
                    listener.onStateActivated(it)
                }
            }
        } else {
            // With 11 or fewer users, only those whose video is not muted in the room are unmuted
            // and reported as activated. Muted ones are left alone, and no deactivation is
            // reported.
            statesMap.values.forEach {
                if (!rtcRoomManager.getVideoMuteState(it.uid)) {
                    AgoraRtcService.muteRemoteVideoStream(it.uid, false)
                    items.forEach { listener ->
                        listener.onStateActivated(it)
                    }
                }
            }
        }
    }

    companion object
}
