/*
 * After logging, reloads the trending panel's data when a SoundCloud login-state event arrives.
 * The lookup is null-safe, so nothing happens when the fragment has no view or no viewTrending,
 * and the event's contents are never read.
 */
package com.maverick.soundcloud.fragment

import com.maverick.base.event.SoundCloudLoginStateEvent
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R
import com.maverick.soundcloud.widget.SoundCloudTrendingView
import io.reactivex.functions.Consumer

class LoginStateConsumer(private val fragment: SearchSoundCloudFragment) : Consumer<SoundCloudLoginStateEvent> {

    override fun accept(event: SoundCloudLoginStateEvent) {
        fragment.run {
            LogUtil.info(tagName, "onSoundCloudLoginSuccess()---   isLoginSoundCloud ")
            view?.findViewById<SoundCloudTrendingView>(R.id.viewTrending)?.onViewDataInit()
        }
    }
}
