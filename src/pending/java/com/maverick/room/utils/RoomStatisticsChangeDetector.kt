/*
 * Watches room statistics for the lifetime of a GameRoomFragment. The constructor registers the
 * detector as a lifecycle observer. onCreate then subscribes to RoomStatsChangedEvent on the
 * RxBus, delivering events on the main thread through a filter to a RoomStatisticsConsumer that is
 * given this detector. onDestroy posts a ModeResetEvent and disposes of that subscription. The
 * room fields are seeded from the room manager at construction, and each callback takes the
 * detector as its receiver, so it can read and assign those fields.
 */
package com.maverick.room.utils

import io.reactivex.disposables.Disposable

import io.reactivex.android.schedulers.AndroidSchedulers

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.maverick.base.modules.medialist.AbstractMediaItem
import com.maverick.base.thirdparty.RxBus
import com.maverick.room.fragment.GameRoomFragment
import com.maverick.room.manager.RoomManagerImpl
import consumers.RoomStatisticsConsumer
import modes.ModeResetEvent
import stats.RoomStatsChangedEvent
import v1.f_2

class RoomStatisticsChangeDetector(
    val fragment: GameRoomFragment,
    val onRoomNameChanged: RoomStatisticsChangeDetector.(String) -> Unit,
    val onRoomTopicChanged: RoomStatisticsChangeDetector.(String) -> Unit,
    val onRoomStateChanged: RoomStatisticsChangeDetector.(old: Int, new: Int) -> Unit,
    val onSeatCountChanged: RoomStatisticsChangeDetector.(old: Int, new: Int) -> Unit,
    val onPlayerCountChanged: RoomStatisticsChangeDetector.(old: Int, new: Int) -> Unit,
    val onMediaItemChanged: RoomStatisticsChangeDetector.(old: AbstractMediaItem?, new: AbstractMediaItem?) -> Unit,
) : DefaultLifecycleObserver {

    /**
     * This is a getter, so the fragment's action manager is asked again on every access and
     * nothing is cached.
     */
    val roomManager: RoomManagerImpl get() = fragment.actionManager.roomManager

    var subscription: Disposable? = null
    var lastValue = ""
    /**
     * Property initializers run before the init block below, in declaration order, so the room
     * manager must already be usable when the detector is constructed.
     */
    var roomName: String = roomManager.getRoomName()
    var roomState: Int = roomManager.getRoomState()
    var roomTopic: String = roomManager.getRoomTopic()
    var playerCount: Int = roomManager.getPlayerCount()
    var seatsCount: Int = roomManager.roomInfo.seatsCount
    /**
     * Starts from the shared default item rather than null.
     */
    var mediaItem: AbstractMediaItem? = defaultAbstractMediaItem

    init {
        fragment.lifecycle.addObserver(this)
    }

    /**
     * addObserver replays lifecycle events up to the owner's current state, so this subscription
     * is also made when the detector is built after the fragment was already created.
     */
    override fun onCreate(owner: LifecycleOwner) {
        subscription = RxBus.getInstance().listen(RoomStatsChangedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(f_2.f)
            .subscribe(RoomStatisticsConsumer(this))
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // The reset event is sent before disposing, while the subscription is still live.
        RxBus.getInstance().send(ModeResetEvent())
        subscription?.dispose()
        subscription = null
    }

    companion object {
        /**
         * Built once on first access and shared by every detector instance.
         */
        val defaultAbstractMediaItem by lazy { AbstractMediaItem() }
    }

}
