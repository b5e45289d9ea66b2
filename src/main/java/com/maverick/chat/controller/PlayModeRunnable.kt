/*
 * Posts an AudioPlayModeChanged event for the given play mode on the shared RxBus subject, with
 * the fixed arguments false and 2000L.
 */
package com.maverick.chat.controller

import com.maverick.base.thirdparty.RxBus
import com.maverick.chatd.manager.AudioPlayModeChanged
import com.maverick.chatd.manager.PlayerModeManager

class PlayModeRunnable(private val playMode: PlayerModeManager.PlayMode) : Runnable{

    override fun run() {
        RxBus.getInstance().subject.onNext(AudioPlayModeChanged(false, playMode, 2000L))
    }

}
