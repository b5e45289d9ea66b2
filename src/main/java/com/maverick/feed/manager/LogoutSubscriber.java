/*
 * Consumes logout events from an Rx stream. The cast throws ClassCastException if a different type
 * is delivered.
 */
package com.maverick.feed.manager;

import com.maverick.base.util.LogUtil;

import app.event.LogoutEvent;

import java.util.Objects;

import io.reactivex.functions.Consumer;

/**
 * Singleton logout handler that only logs and checks FeedManager.INSTANCE.
 */
public final class LogoutSubscriber implements Consumer {
    public static final LogoutSubscriber INSTANCE = new LogoutSubscriber();
    @Override
    public final void accept(Object obj) {
        LogoutEvent logoutEvent = (LogoutEvent) obj;
        FeedManager feedManager = FeedManager.INSTANCE;
        LogUtil.info("FeedManager", "LogoutEvent()---    reset()");
        // The log line is already written by the time this null check runs; no other FeedManager
        // method is called afterwards.
        Objects.requireNonNull(FeedManager.INSTANCE);
    }

    private LogoutSubscriber() {}
}
