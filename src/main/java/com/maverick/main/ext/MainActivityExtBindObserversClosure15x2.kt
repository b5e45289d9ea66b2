/*
 * Handles a failure: it clears the stored SoundCloud access token, shows a toast with the sign-in
 * title, posts a SoundCloudLoginStateEvent, then calls syncConnection.
 */
package com.maverick.main.ext

import com.maverick.base.event.SoundCloudLoginStateEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppContext
import com.maverick.base.util.AppPrefs
import com.maverick.lobby.R
import com.maverick.main.activity.MainActivity
import toast.ToastUtils
import soundcloud.syncConnection

class MainActivityExtBindObserversClosure15x2(private val activity:MainActivity):(Throwable)->Unit {
    override fun invoke(throwable: Throwable) {
        AppPrefs.setSoundCloudAccessToken("")
        // The toast uses the application context; the activity only supplies the localized string.
        ToastUtils.show(
            AppContext.context,
            activity.getString(R.string.room_soundcloud_signin_title)
        )
        val event = SoundCloudLoginStateEvent()
        RxBus.getInstance().post(event)

        syncConnection()
    }
}
