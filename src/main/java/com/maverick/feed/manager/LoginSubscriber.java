/*
 * On each login event, writes a log line under the FeedManager tag and then asks the FeedManager
 * singleton to resume its uploading feeds.
 */
package com.maverick.feed.manager;

import com.maverick.base.util.LogUtil;

import app.event.LoginEvent;

import java.util.Objects;

import io.reactivex.functions.Consumer;


public final class LoginSubscriber implements Consumer {
    public static final LoginSubscriber INSTANCE = new LoginSubscriber();
    @Override
    public final void accept(Object obj) {
        LoginEvent loginEvent = (LoginEvent) obj;
        FeedManager feedManager = FeedManager.INSTANCE;
        LogUtil.info("FeedManager", "LoginEvent()---    observeForever()");
        // If the singleton is null, this throws NullPointerException before resumeUploadingFeeds
        // runs.
        Objects.requireNonNull(FeedManager.INSTANCE);
        // Picks up the feeds the new session left unfinished
        FeedManager.INSTANCE.resumeUploadingFeeds();
    }

    private LoginSubscriber() {}
}
