/*
 * Watches heartbeat events for as long as the fragment itself is created. Each event must pass
 * MilestoneCountPredicate and then ActiveRoomFlagPredicate before it reaches a
 * SpeakerRecorderUpdater. The updater is given this recorder, so it can reach speakerRecords.
 */
package com.maverick.room.utils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.HeartBeatEvent
import com.maverick.room.manager.RoomUiDelegate
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

//This class records all users who spoke within a room
class RoomSpeakersRecorder(val roomActionManager: RoomUiDelegate) : DefaultLifecycleObserver {
    private var subscription: Disposable? = null
    /**
     * A plain HashMap keyed by String. Updates arrive through the main-thread subscription, so
     * readers on other threads get no synchronization.
     */
    val speakerRecords = HashMap<String, SpeakerRecord>()

    init {
        // This uses the fragment's lifecycle rather than the view lifecycle. The subscription and
        // the records therefore outlive view recreation and end only at fragment destroy.
        roomActionManager.fragment.lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        subscription = RxBus.getInstance().toObservable(HeartBeatEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(MilestoneCountPredicate)
            .filter(ActiveRoomFlagPredicate)
            .subscribe(SpeakerRecorderUpdater(this))
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        subscription?.dispose()
        subscription = null
    }

    companion object {
        const val initialCount = 0
    }


    /**
     * Equality and hashing use both the user and updateTime. Two records for the same user with
     * different times are unequal.
     */
    class SpeakerRecord(val user: LobbyProto.UserPB, val updateTime: Long) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SpeakerRecord) return false

            if (user != other.user) return false
            if (updateTime != other.updateTime) return false

            return true
        }

        override fun hashCode(): Int {
            var result = user.hashCode()
            result = 31 * result + updateTime.hashCode()
            return result
        }

        override fun toString(): String {
            return "RecordSpeaker(user=$user, updateTime=$updateTime)"
        }

    }

}
