package com.maverick.profile.extentions;

import com.maverick.base.event.GooglePaySuccessEvent;
import com.maverick.base.thirdparty.RxBus;

import app.event.UpdateProfileEvent;
import io.reactivex.functions.Consumer;

/**
 * Stateless, so one shared instance serves all subscriptions.
 */
public final class GooglePaySuccessConsumer2 implements Consumer<GooglePaySuccessEvent> {

    public static final GooglePaySuccessConsumer2 INSTANCE = new GooglePaySuccessConsumer2();

    private GooglePaySuccessConsumer2() {
    }

    @Override
    public void accept(GooglePaySuccessEvent googlePaySuccessEvent) {
        // Asks for a profile reload after a payment succeeds; 3 is passed through to
        // UpdateProfileEvent unchanged.
        RxBus.getInstance().bus.onNext(new UpdateProfileEvent(3));
    }
}
