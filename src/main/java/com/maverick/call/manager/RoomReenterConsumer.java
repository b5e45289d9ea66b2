/*
 * On any event, takes the push that RoomInfoConsumer saved in RoomCallManager.pendingRoomPush. If
 * the push is recent, reports the user as active and asks the main module to open the main screen
 * and enter the push's room, passing its pop-up party and roulette flags. The saved push is
 * cleared whether or not the room was entered.
 */
package com.maverick.call.manager;

import call.RoomCallPushDataSticky;
import com.maverick.base.modules.MainModule;
import com.maverick.base.util.AppContext;
import com.maverick.common.utils.timer.ActiveUserReporter;


import java.util.Objects;


public final class RoomReenterConsumer implements io.reactivex.functions.Consumer {
    public static final RoomReenterConsumer INSTANCE = new RoomReenterConsumer();

    private RoomReenterConsumer() {}

    @Override
    public final void accept(Object obj) {
        Objects.requireNonNull(RoomCallManager.INSTANCE);
        RoomCallPushDataSticky pushData = RoomCallManager.pendingRoomPush;
        if (pushData != null) {
            try {
                // Only enters the room while the push is less than a minute old.
                if (Math.abs(System.currentTimeMillis() - pushData.getTimestamp()) < 60000) {
                    ActiveUserReporter.INSTANCE.reportUserActive();
                    MainModule.getService().launchMainAndEnterRoom(AppContext.getContext(), pushData.getData().getRoomId(), pushData.getData().getRoom().isPopUpPartyRoom(), pushData.getData().getRoom().isRouletteRoom());
                }
            } catch (Throwable th) {
                // A failed entry is dropped; the push is still cleared below.
            }
        }
        RoomCallManager.pendingRoomPush = null;
    }
}
