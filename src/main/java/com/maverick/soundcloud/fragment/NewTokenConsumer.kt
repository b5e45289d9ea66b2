/*
 * Logs, then reloads the trending panel's data after a new SoundCloud token is fetched. Nothing
 * runs after the log if the fragment has no view or no viewTrending, and the event's fields are
 * unused.
 */
package com.maverick.soundcloud.fragment

import com.maverick.base.event.FetchSoundCloudNewTokenEvent
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R
import com.maverick.soundcloud.widget.SoundCloudTrendingView
import io.reactivex.functions.Consumer

class NewTokenConsumer(private val fragment: SearchSoundCloudFragment) : Consumer<FetchSoundCloudNewTokenEvent> {

    override fun accept(event: FetchSoundCloudNewTokenEvent) {
        fragment.run {
            LogUtil.info(tagName, "SoundCloudToken---  onFetchSoundCloudNewTokenEvent()---   isLoginSoundCloud ")
            view?.findViewById<SoundCloudTrendingView>(R.id.viewTrending)?.onViewDataInit()
        }
    }
}
