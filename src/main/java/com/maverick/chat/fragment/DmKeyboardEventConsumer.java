/*
 * On each heartbeat event, publishes a keyboard show-or-hide event carrying the DM-show value on
 * the shared RxBus subject. The object is cast to HeartBeatEvent first, so any other type throws
 * ClassCastException before anything is published.
 */
package com.maverick.chat.fragment;

import com.maverick.base.event.KeyboardShowOrHideEvent;
import com.maverick.base.thirdparty.RxBus;
import com.maverick.base.util.HeartBeatEvent;

public final class DmKeyboardEventConsumer implements io.reactivex.functions.Consumer {
    public static final DmKeyboardEventConsumer INSTANCE = new DmKeyboardEventConsumer();

    private DmKeyboardEventConsumer() {}

    @Override
    public final void accept(Object obj) {
        HeartBeatEvent heartBeatEvent = (HeartBeatEvent) obj;
        int i = DmDialogFragment.DEFAULT_TYPE;
        RxBus.getInstance().subject.onNext(new KeyboardShowOrHideEvent(KeyboardShowOrHideEvent.Companion.getDM_SHOW()));
    }
}
