/*
 * A shared Runnable whose run method does nothing, for places that need a Runnable but no action.
 */
package com.maverick.login.activity;

public final class PopupPartyNoOpRunnable implements Runnable {
    public static final PopupPartyNoOpRunnable INSTANCE = new PopupPartyNoOpRunnable();

    private PopupPartyNoOpRunnable() {}

    @Override
    public final void run() {
    }
}
