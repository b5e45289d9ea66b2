/*
 * Stateless singleton Runnable that asks the main module's service to stop the foreground service
 * with the application context, usable wherever a Runnable is accepted.
 */
package com.maverick.room.manager;

import com.maverick.base.modules.MainModule;
import com.maverick.base.util.AppContext;

public final class ForegroundServiceStopper implements Runnable {
    public static final ForegroundServiceStopper INSTANCE = new ForegroundServiceStopper();

    private ForegroundServiceStopper() {
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainModule.INSTANCE.getService().stopForegroundService(AppContext.getContext());
    }
}
