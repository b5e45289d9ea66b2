package com.maverick.home.extentions

import androidx.lifecycle.lifecycleScope
import com.maverick.base.event.MyselfKickedFromRoom
import com.maverick.home.fragment.HomeFragment
import io.reactivex.functions.Consumer

class KickedFromRoomConsumer(
    private val fragment: HomeFragment
) : Consumer<MyselfKickedFromRoom> {

    /**
     * launchWhenStarted waits until the fragment is at least started before handling the kick.
     */
    override fun accept(event: MyselfKickedFromRoom) {
        fragment.lifecycleScope.launchWhenStarted {
            // The room rows and the camera follow the room I was removed from.
            fragment.updateRoomState(true)
            fragment.bindCamera()
        }
    }
}
