package com.maverick.room.utils;

import com.maverick.base.util.HeartBeatEvent;

import io.reactivex.functions.Consumer;


/**
 * Singleton consumer for heartbeat events; each heartbeat folds the tracked durations.
 */
public final class ResetConsumer implements Consumer {
    public static final ResetConsumer instance = new ResetConsumer();

    private ResetConsumer() {
    }

    @Override
    public final void accept(Object o) {
        // The cast fails fast if anything other than a HeartBeatEvent is delivered.
        HeartBeatEvent heartBeatEvent = (HeartBeatEvent) o;
        // Any throwable from accumulation is caught, so a bad tick never breaks the event stream.
        try {
            RoomMetaDataStore.INSTANCE.accumulateDurations();
        } catch (Throwable ignored) {
        }
    }
}
