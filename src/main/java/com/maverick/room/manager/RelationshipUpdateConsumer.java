/*
 * On a relationship update, looks up the seat of the event's user in the room manager and
 * refreshes it, doing nothing for users without a seat. Any exception from the lookup or the
 * refresh is swallowed, so it never reaches the RxJava subscription and ends it.
 */
package com.maverick.room.manager;

import com.maverick.base.event.RelationshipUpdatedEvent;
import com.maverick.common.room.data.room_elements.Seat;

import java.util.Objects;

import io.reactivex.functions.Consumer;

public final class RelationshipUpdateConsumer implements Consumer<RelationshipUpdatedEvent> {

    public final RoomManagerImpl roomManager;

    public RelationshipUpdateConsumer(RoomManagerImpl roomManagerImpl) {
        this.roomManager = roomManagerImpl;
    }

    @Override
    public void accept(RelationshipUpdatedEvent relationshipUpdatedEvent) {
        RoomManagerImpl roomManagerImpl = this.roomManager;
        Objects.requireNonNull(roomManagerImpl);
        try {
            Seat seatByUserId = roomManagerImpl.getSeatByUserId2(relationshipUpdatedEvent.getUserId());
            if (seatByUserId != null) {
                roomManagerImpl.refreshSeat(seatByUserId);
            }
        } catch (Throwable ignored) {
        }
    }
}
