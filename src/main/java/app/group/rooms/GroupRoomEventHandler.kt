/*
 * Keeps a GroupViewModel's room list for one group in step with bus events while a fragment is
 * alive. The constructor wires six RxBus streams, each ended at the fragment's DESTROY, moved to
 * the main thread and narrowed by a filter that reads this handler's currentGroupId.
 * onSeatAssigned and onSeatsRemoved edit seats inside the rooms from getGroupRooms and then
 * republish that list through groupRoomsLiveData.
 */
package app.group.rooms

import app.event.GroupRoomUpdate
import app.event.GroupRoomUpdatedEvent
import app.event.GroupUserLeftEvent
import app.event.KickedEvent
import app.event.RoomSeatEvent
import com.maverick.base.component.BaseFragment
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.mqtt.MqttClientConnectedEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.common.group.viewmodel.EmptyRoomFilter
import com.maverick.common.group.viewmodel.GroupViewModel
import com.maverick.common.room.data.room_elements.Seat
import com.trello.rxlifecycle3.android.FragmentEvent
import io.reactivex.android.schedulers.AndroidSchedulers

class GroupRoomEventHandler(
    fragment: BaseFragment,
    val currentGroupId: String,
    val groupViewModel: GroupViewModel
) {

    /**
     * Each filter sits after observeOn, so filter and consumer both run on the main thread;
     * currentGroupId and groupViewModel are constructor properties, so they are already set when
     * this block hands out this.
     */
    init {
        RxBus.getInstance()
            .toObservable(MqttClientConnectedEvent::class.java)
            .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(GroupRefreshConsumer(this))

        RxBus.getInstance()
            .toObservable(RoomSeatEvent::class.java)
            .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .filter(OwnerGroupIdFilter(this))
            .subscribe(GroupEventConsumer(this))

        RxBus.getInstance()
            .toObservable(GroupUserLeftEvent::class.java)
            .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .filter(GroupIdMatchPredicate(this))
            .subscribe(GroupUpdateConsumer(this))

        RxBus.getInstance()
            .toObservable(KickedEvent::class.java)
            .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .filter(RoomGroupMatchFilter(this))
            .subscribe(RoomEventConsumer(this))

        RxBus.getInstance()
            .toObservable(GroupRoomUpdatedEvent::class.java)
            .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .filter(NonBlankOwnerGroupFilter(this))
            .subscribe(GroupRefreshOnEventConsumer(this))

        RxBus.getInstance()
            .toObservable(GroupRoomUpdate::class.java)
            .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .filter(GroupRoomFilter(this))
            .subscribe(RoomRefreshConsumer(this))
    }

    /**
     * Stores Seat(event.seat) under event.uid in the room matching both the event's groupId and
     * roomId, replacing any seat that uid already held; with no matching room or null seats
     * nothing changes, yet the list is still republished.
     */
    fun onSeatAssigned(event: RoomSeatEvent) {
        groupViewModel.getGroupRooms()
            .filter {
                it.groupId == event.groupId
            }
            .find { it.roomId == event.roomId }?.seats?.put(event.uid, Seat(event.seat))

        val liveData = groupViewModel.groupRoomsLiveData
        val rooms = groupViewModel.getGroupRooms()
        // LiveData's value setter may only be used on the main thread, so other threads go through
        // postValue, which delivers later.
        if (isMainThread()) {
            liveData.value = rooms
        } else {
            liveData.postValue(rooms)
        }
    }

    /**
     * Drops each kicked seat's user uid from the room matching the event's group and roomId, then
     * removes from the whole room list, not just that group, every room EmptyRoomFilter accepts,
     * and republishes the list.
     */
    fun onSeatsRemoved(event: KickedEvent) {
        groupViewModel.getGroupRooms().filter {
            it.groupId == event.room.groupId
        }.find {
            it.roomId == event.roomId
        }?.let { room ->
            for (seat in event.seats) {
                room.seats.remove(seat.user.uid)
            }
        }
        groupViewModel.getGroupRooms().removeIf(
            EmptyRoomFilter
        )
        val liveData = groupViewModel.groupRoomsLiveData
        val rooms = groupViewModel.getGroupRooms()
        if (isMainThread()) {
            liveData.value = rooms
        } else {
            liveData.postValue(rooms)
        }
    }
}
