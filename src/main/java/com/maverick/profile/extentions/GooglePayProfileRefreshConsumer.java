/*
 * An Rx consumer, shared through INSTANCE, that turns each Google Pay success event into
 * UpdateProfileEvent(3) posted on the bus. The contents of the incoming event are not read.
 */
package com.maverick.profile.extentions;

import com.maverick.base.event.GooglePaySuccessEvent;
import com.maverick.base.thirdparty.RxBus;

import app.event.UpdateProfileEvent;
import io.reactivex.functions.Consumer;

public final class GooglePayProfileRefreshConsumer implements Consumer<GooglePaySuccessEvent> {

    public static final GooglePayProfileRefreshConsumer INSTANCE = new GooglePayProfileRefreshConsumer();

    private GooglePayProfileRefreshConsumer() {
    }

    @Override
    public void accept(GooglePaySuccessEvent googlePaySuccessEvent) {
        RxBus.getInstance().bus.onNext(new UpdateProfileEvent(3));
    }
}
