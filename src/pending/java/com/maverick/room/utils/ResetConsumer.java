package com.maverick.room.utils;

import com.maverick.base.util.HeartBeatEvent;

import io.reactivex.functions.Consumer;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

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
        Result.Companion companion = Result.Companion;
        // Any throwable from accumulation is caught and wrapped as a failure, so a bad tick never
        // breaks the event stream.
        try {
            DurationTracker.INSTANCE.accumulateDurations();
            Result.constructor_impl(Unit.INSTANCE);
        } catch (Throwable th) {
            companion = Result.Companion;
            Result.constructor_impl(ResultKt.createFailure(th));
        }
    }
}
