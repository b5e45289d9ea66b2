/*
 * Keeps one shared group list, cachedGroups, current from RxBus events. Its init block runs when
 * the object is first used and subscribes to eight streams, each observed on the main thread. The
 * two list events replace the whole list, while join, leave, delete and info-update events add or
 * remove single groups. Each change is announced by posting a GroupListChangedEvent carrying
 * cachedGroups.
 */
package app.group.rooms

import android.util.Log
import app.chat.toGroup
import com.maverick.base.event.GroupDeletedEvent
import app.event.GroupUserLeftEvent
import app.event.HomeUserJoinGroupRoom
import app.event.HomeUserLeaveGroupRoom
import app.event.RoomSeatEvent
import com.maverick.base.AppConfig
import com.maverick.base.database.entity.Group
import com.maverick.base.event.group.GroupInfoUpdateEvent
import com.maverick.base.event.group.MyGroupDbListFetchedEvent
import com.maverick.base.event.group.MyGroupListFetchedEvent
import com.maverick.base.modules.GroupModule
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import grouplist.GroupListChangedEvent
import io.reactivex.android.schedulers.AndroidSchedulers

object OfflineGroupRoomsManager {

    /**
     * ArrayList is not synchronized, so edits are meant to come from the main thread, where every
     * stream below delivers.
     */
    val cachedGroups = ArrayList<Group>()

    init {
        // Only the two full-list streams use toObservableWithSticky; each of their events replaces
        // the cache wholesale.
        RxBus.getInstance()
            .toObservableWithSticky(MyGroupListFetchedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(MyGroupListFetchedHandler)

        RxBus.getInstance()
            .toObservableWithSticky(MyGroupDbListFetchedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(MyGroupDbListFetchedHandler)

        // In each chain the blank-id filter runs before the joined check, so meJoined is only
        // asked about non-blank group ids.
        RxBus.getInstance()
            .toObservable(RoomSeatEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(NonEmptyUserEventFilter)
            .filter(JoinedUserEventFilter)
            .subscribe(GroupRemoveHandler)

        RxBus.getInstance()
            .toObservable(GroupUserLeftEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(NonBlankTextFilter)
            .filter(JoinedGroupFilter)
            .subscribe(GroupSyncHandler)

        RxBus.getInstance()
            .toObservable(GroupDeletedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(NonEmptyNameFilter)
            .subscribe(GroupRemovedHandler)

        // Joining a group room removes that group from the cache via GroupRemovedSubscriber.
        RxBus.getInstance()
            .toObservable(HomeUserJoinGroupRoom::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(NonEmptyGroupNameFilter)
            .filter(JoinedGroupRoomJoinFilter)
            .subscribe(GroupRemovedSubscriber)

        RxBus.getInstance()
            .toObservable(HomeUserLeaveGroupRoom::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(NonEmptyRoomFilter)
            .filter(JoinedRoomFilter)
            .subscribe(GroupLeftHandler)

        // Info updates for joined groups reach GroupUpdateSubscriber, which acts on only one
        // update type.
        RxBus.getInstance()
            .toObservable(GroupInfoUpdateEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(NonEmptyEventGroupFilter)
            .filter(JoinedEventGroupFilter)
            .subscribe(GroupUpdateSubscriber)
    }

    /**
     * Adds the group by id only when no cached entry has that id, appending it at the end; an
     * already cached group causes neither a change nor a notice.
     */
    fun onGroupRoomUserLeft(event: GroupUserLeftEvent) {
        Log.i("MyOfflineGroupRoomsManager", "onGroupRoomUserLeft: ")
        val index = cachedGroups.indexOfFirst { it.groupId == event.groupId }
        if (index < 0) {
            cachedGroups.add(GroupModule.service.getGroupById(event.groupId))
            notifyGroupsChanged()
        }
    }

    /**
     * Same add-if-absent rule as onGroupRoomUserLeft, keyed by a HomeUserLeaveGroupRoom's groupId.
     */
    fun addGroupIfMissing(event: HomeUserLeaveGroupRoom) {
        val index = cachedGroups.indexOfFirst { it.groupId == event.groupId }
        if (index < 0) {
            cachedGroups.add(GroupModule.service.getGroupById(event.groupId))
            notifyGroupsChanged()
        }
    }

    /**
     * Replaces the cache with the fetched groups converted by toGroup; for roomCount values 0, 3
     * and -1, the first and last are kept.
     */
    fun onMyGroupListFetched(event: MyGroupListFetchedEvent) {
        cachedGroups.clear()
        // only groups without any room are kept
        cachedGroups.addAll(event.groupList.filter { it.roomCount <= 0 }.map { it.toGroup() })
        // Posts directly, with the same effect as notifyGroupsChanged; when AppConfig.isDebug is
        // set, each kept group's name and online member count is then logged.
        RxBus.getInstance().post(GroupListChangedEvent(cachedGroups))
        if (AppConfig.isDebug) {
            for (i in cachedGroups) {
                LogUtil.info(
                    "debug",
                    "onMyGroupListFetched:  groupName = ${i.name}  onlineMemberCount=   ${i.memberOnlineCount}"
                )
            }
        }
    }

    /**
     * Replaces the cache with the database list as given, without the roomCount filter used for
     * the fetched list.
     */
    fun onMyLocalGroupListUpdate(event: MyGroupDbListFetchedEvent) {
        cachedGroups.clear()
        cachedGroups.addAll(event.groupList)
        RxBus.getInstance().post(GroupListChangedEvent(cachedGroups))
        if (AppConfig.isDebug) {
            for (i in cachedGroups) {
                LogUtil.info(
                    "debug",
                    "onMyLocalGroupListUpdate:  groupName = ${i.name}  onlineMemberCount=   ${i.memberOnlineCount}"
                )
            }
        }
    }

    /**
     * Called after each single-group edit shown here so listeners receive the current
     * cachedGroups.
     */
    fun notifyGroupsChanged() {
        RxBus.getInstance().post(GroupListChangedEvent(cachedGroups))
    }
}
