/*
 * A singleton consumer that casts each emitted value to Long and then drops it, so nothing happens
 * except the cast.
 */
package com.maverick.feed.fragment;

public final class LongEventSubscriber implements io.reactivex.functions.Consumer {
    public static final LongEventSubscriber INSTANCE = new LongEventSubscriber();

    private LongEventSubscriber() {}

    @Override
    public final void accept(Object obj) {
        Long postTotal = (Long) obj;
    }
}
