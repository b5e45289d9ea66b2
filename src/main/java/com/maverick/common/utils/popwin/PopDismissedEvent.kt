package com.maverick.common.utils.popwin

/** Posted on the RxBus when the invite pop-up closes. */
class PopDismissedEvent
