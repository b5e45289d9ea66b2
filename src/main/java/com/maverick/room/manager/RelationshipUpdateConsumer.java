package com.maverick.room.manager;

import com.maverick.base.event.RelationshipUpdatedEvent;
import com.maverick.common.room.data.room_elements.Seat;

import java.util.Objects;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import reactive.Consumer;

/**
 * Refreshes the seat of a user whose relationship changed.
 */
public final class RelationshipUpdateConsumer implements Consumer<RelationshipUpdatedEvent> {

    public final RoomManagerImpl roomManager;

    public RelationshipUpdateConsumer(RoomManagerImpl roomManagerImpl) {
        this.roomManager = roomManagerImpl;
    }

    @Override
    public void accept(RelationshipUpdatedEvent relationshipUpdatedEvent) {
        Unit unit;
        RelationshipUpdatedEvent relationshipUpdatedEvent2 = relationshipUpdatedEvent;
        RoomManagerImpl roomManagerImpl = this.roomManager;
        Objects.requireNonNull(roomManagerImpl);
        try {
            Result.Companion companion = Result.Companion;
            Seat seatByUserId = roomManagerImpl.getSeatByUserId(relationshipUpdatedEvent2.getUserId());
            // If the user holds no seat, nothing happens.
            if (seatByUserId == null) {
                unit = null;
            } else {
                roomManagerImpl.refreshSeat(seatByUserId);
                unit = Unit.INSTANCE;
            }
            Result.constructor_impl(unit);
        } catch (Throwable th) {
            Result.constructor_impl(ResultKt.createFailure(th));
        }
    }
}
