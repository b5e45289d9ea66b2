/*
 * When the SoundCloud token expires, asks the activity's SoundCloud connect view model to fetch a
 * token online, giving it two callbacks.
 */
package com.maverick.main.ext

import com.maverick.base.event.SoundCloudTokenExpiredEvent
import com.maverick.main.activity.MainActivity
import com.maverick.soundcloud.viewmodel.SoundCloudConnectViewModel
import io.reactivex.functions.Consumer

class SoundCloudExpiredConsumer(private val activity: MainActivity) : Consumer<SoundCloudTokenExpiredEvent?>{

    override fun accept(t: SoundCloudTokenExpiredEvent?) {
        val viewModel: SoundCloudConnectViewModel = activity.soundCloudConnectViewModel
        // The first callback is one shared object; the second is built anew with the activity on
        // each event.
        viewModel.fetchSoundCloudTokenOnline(
            MainActivityExtBindObserversClosure15x1,
            MainActivityExtBindObserversClosure15x2(activity)
        )
    }

}
