package com.maverick.main.ext

import com.maverick.base.event.SoundCloudTokenExpiredEvent
import com.maverick.main.activity.MainActivity
import com.maverick.soundcloud.viewmodel.SoundCloudConnectViewModel
import jf.e_2

class SoundCloudExpiredConsumer(private val activity: MainActivity) : e_2<SoundCloudTokenExpiredEvent?>{

    /**
     * Fetches the token again online, with one handler for failure and another bound to the
     * activity.
     */
    override fun accept(t: SoundCloudTokenExpiredEvent?) {
        val viewModel: SoundCloudConnectViewModel = activity.soundCloudConnectViewModelLazy.value
        viewModel.fetchSoundCloudTokenOnline2(
            SoundCloudTokenFailedHandler,
            MainActivityExtBindObserversClosure15x2(activity)
        )
    }

}
