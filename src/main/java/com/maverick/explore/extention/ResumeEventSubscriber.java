package com.maverick.explore.extention;

import com.maverick.base.event.OnResumeEvent;

/**
 * Singleton subscriber for resume events; the cast throws ClassCastException if anything other
 * than an OnResumeEvent arrives.
 */
public final class ResumeEventSubscriber implements io.reactivex.functions.Consumer {
    public static final ResumeEventSubscriber INSTANCE = new ResumeEventSubscriber();

    private ResumeEventSubscriber() {}

    @Override
    public final void accept(Object obj) {
        // Only checks the event type; nothing else happens on resume
        OnResumeEvent onResumeEvent = (OnResumeEvent) obj;
    }
}
