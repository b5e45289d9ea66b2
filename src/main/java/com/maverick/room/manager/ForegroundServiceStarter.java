/*
 * Stateless singleton Runnable that asks the main module's service to start the foreground service
 * with the application context, so it can be passed wherever a Runnable is accepted.
 */
package com.maverick.room.manager;

import com.maverick.base.modules.MainModule;
import com.maverick.base.util.AppContext;

public final class ForegroundServiceStarter implements Runnable {
    public static final ForegroundServiceStarter INSTANCE = new ForegroundServiceStarter();

    private ForegroundServiceStarter() {
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainModule.INSTANCE.getService().startForegroundService(AppContext.getContext());
    }
}
