/*
 * No-argument click action that vibrates, reads the media item from the fragment's
 * MediaContinueView, and posts a StartRoomEvent for that item on RxBus.
 */
package com.maverick.home.fragment

import android.view.View
import com.maverick.base.thirdparty.RxBus
import com.maverick.home.widget.MediaContinueView
import com.maverick.lobby.R
import vibration.VibrationHelper
import events.StartRoomEvent

class LobbyFragmentInitClickClosure(private val lobbyFragment: LobbyFragment) : () -> Unit {
    override fun invoke() {
        VibrationHelper.vibrate(0, 0, 0, 7)

        (lobbyFragment.view?.findViewById<View>(R.id.viewMediaContinue) as MediaContinueView)
            .mediaItem
            ?.let {
                // A null mediaItem posts nothing; the event carries the homepage own-room entry
                // source.
                RxBus.instance.post(StartRoomEvent(it, "StartOwnRoom_Homepage_Start"))
            }
    }
}
