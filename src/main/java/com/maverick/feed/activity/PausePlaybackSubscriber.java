/*
 * On each heartbeat event, publishes a Pause SetFeedPlayStateEvent on the shared RxBus subject, so
 * every subscriber to that bus gets the pause request.
 */
package com.maverick.feed.activity;

import com.maverick.base.event.SetFeedPlayState;
import com.maverick.base.event.SetFeedPlayStateEvent;
import com.maverick.base.thirdparty.RxBus;
import com.maverick.base.util.HeartBeatEvent;

import io.reactivex.functions.Consumer;

public final class PausePlaybackSubscriber implements Consumer {
    public static final PausePlaybackSubscriber INSTANCE = new PausePlaybackSubscriber();
    @Override
    public final void accept(Object obj) {
        // The cast throws ClassCastException if any other type is emitted, and then nothing is
        // published.
        HeartBeatEvent heartBeatEvent = (HeartBeatEvent) obj;
        int i = FeedReplyActivity.DEFAULT_ARG;
        RxBus.getInstance().subject.onNext(new SetFeedPlayStateEvent(SetFeedPlayState.Pause));
    }

    private PausePlaybackSubscriber() {}
}
