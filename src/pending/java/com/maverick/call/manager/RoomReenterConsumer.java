package com.maverick.call.manager;

import call.RoomCallPushDataSticky;
import com.maverick.base.modules.MainModule;
import com.maverick.base.util.AppContext;
import com.maverick.common.utils.timer.ActiveUserReporter;

import roomevent.RoomReenterEvent;

import java.util.Objects;

import kotlin.Result;

/**
 * On a room re-enter event, enters the room from the pending push and then clears the pending
 * push.
 */
public final class RoomReenterConsumer implements io.reactivex.functions.Consumer {
    public static final RoomReenterConsumer INSTANCE = new RoomReenterConsumer();

    private RoomReenterConsumer() {}

    @Override
    public final void accept(Object obj) {
        RoomReenterEvent it = (RoomReenterEvent) obj;
        Objects.requireNonNull(RoomCallManager.INSTANCE);
        // Set by RoomInfoConsumer; null means there is no room push to act on.
        RoomCallPushDataSticky pushData = RoomCallManager.pendingRoomPush;
        if (pushData != null) {
            Object result;
            try {
                Result.Companion companion = Result.Companion;
                // Only enters the room while the push is less than a minute old.
                if (Math.abs(System.currentTimeMillis() - pushData.timestamp) < 60000) {
                    ActiveUserReporter.INSTANCE.reportUserActive();
                    MainModule.INSTANCE.getService().launchMainAndEnterRoom(AppContext.getContext(), pushData.data.getRoomId(), pushData.data.getRoom().isPopUpPartyRoom(), pushData.data.getRoom().isRouletteRoom());
                }
                result = Result.constructor_impl(kotlin.l_2.a);
            } catch (Throwable th) {
                Result.Companion companion = Result.Companion;
                result = Result.constructor_impl(kotlin.j_2.a(th));
            }
            Result.box_impl(result);
        }
        // Runs whether or not the push was used or stale, so each push is acted on at most once.
        RoomCallManager.pendingRoomPush = null;
    }
}
