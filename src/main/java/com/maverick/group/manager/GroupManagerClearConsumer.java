/*
 * A shared consumer that clears group state on the received event: it nulls the repository,
 * empties the group cache and zeroes both room status timestamps.
 */
package com.maverick.group.manager;

import io.reactivex.functions.Consumer;

import room.status.RoomStatusText;

public final class GroupManagerClearConsumer implements Consumer {
    public static final GroupManagerClearConsumer INSTANCE = new GroupManagerClearConsumer();

    private GroupManagerClearConsumer() {}

    @Override
    public final void accept(Object logoutEvent) {
        GroupManager.repository = null;
        GroupManager.groupsCache.clear();
        // Setting the timestamps to 0 puts them back at their initial value before the next use.
        RoomStatusText.INSTANCE.setLastRefreshTime(0L);
        RoomStatusText.INSTANCE.setLastBannerTime(0L);
    }
}
