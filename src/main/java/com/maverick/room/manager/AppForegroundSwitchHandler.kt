/*
 * Reacts to an AppBackFrontSwitchEvent. When isBackToFront is true, it hides the floating window
 * unless the room is minimized, schedules retryRunnable for 4000 ms later, and posts a
 * MicResumeEvent if the user holds a seat of type 1 while no audio recording is active. Otherwise
 * it shows or hides the floating window while in an active room, posts releaseRunnable at once and
 * launches the overlay guide.
 */
package com.maverick.room.manager

import busevents.MicResumeEvent
import com.maverick.base.event.AppBackFrontSwitchEvent
import com.maverick.base.kotlin_ext.getAudioManager
import com.maverick.base.kotlin_ext.mainHandler
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.RoomUIModule
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppContext
import io.reactivex.functions.Consumer

class AppForegroundSwitchHandler(private val roomManager: RoomManagerImpl) : Consumer<Any> {
    override fun accept(o: Any) {
        with(roomManager) {
            with(RoomManagerImpl.Companion) {
                with(o as AppBackFrontSwitchEvent) {
                    if (isBackToFront) {
                        if (!RoomModule.getService().isRoomMinimized()) RoomUIModule.getService().hideFloatingWindow(AppContext.getContext())
                        // Both runnables are cancelled before either branch queues one, so fast
                        // switches leave only the last branch's runnable pending on mainHandler.
                        mainHandler.removeCallbacks(releaseRunnable)
                        mainHandler.removeCallbacks(retryRunnable)
                        mainHandler.postDelayed(retryRunnable, 4000L)
                        if (mySeat != null &&
                            mySeatType == 1 &&
                            getAudioManager().activeRecordingConfigurations.isEmpty()
                        ) RxBus.getInstance().subject.onNext(MicResumeEvent())
                    } else {
                        if (RoomModule.getService().isInActiveRoom()) RoomUIModule.getService().showOrHideFloatingWindow(AppContext.getContext())
                        mainHandler.removeCallbacks(releaseRunnable)
                        mainHandler.removeCallbacks(retryRunnable)
                        mainHandler.post(releaseRunnable)
                        RoomUIModule.getService().launchOverlayGuideAct(AppContext.getContext())
                    }
                }
            }
        }
    }
}
