/*
 * A singleton error consumer. It casts the emitted object to Throwable and prints its stack trace;
 * nothing is rethrown, so the stream treats the error as handled.
 */
package com.maverick.feed.fragment;

public final class ErrorLogSubscriber implements io.reactivex.functions.Consumer {
    public static final ErrorLogSubscriber INSTANCE = new ErrorLogSubscriber();
    @Override
    public final void accept(Object obj) {
        Throwable paramThrowable = (Throwable) obj;
        FeedFragment.Companion companion = FeedFragment.Companion;
        paramThrowable.printStackTrace();
    }

    private ErrorLogSubscriber() {}
}
