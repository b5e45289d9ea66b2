package com.maverick.call.activity;

/**
 * Stateless runnable shared through INSTANCE; running it only touches a static field of the
 * fullscreen activity.
 */
public final class FullscreenWarmupRunnable implements Runnable {
    public static final FullscreenWarmupRunnable INSTANCE = new FullscreenWarmupRunnable();

    private FullscreenWarmupRunnable() {}

    @Override
    public final void run() {
        // Only reads the activity's static field; the value is unused.
        int i = InAppCallFullscreenActivity.IDLE_STATE;
    }
}
