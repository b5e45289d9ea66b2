/*
 * Ignores the received token string, posts a FetchSoundCloudNewTokenEvent on the RxBus so
 * subscribers can react, then logs that the event was sent.
 */
package com.maverick.main.ext

import com.maverick.base.event.FetchSoundCloudNewTokenEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil

object MainActivityExtBindObserversClosure15x1 : (String)->Unit {
    override fun invoke(token: String) {
        val event = FetchSoundCloudNewTokenEvent()
        RxBus.getInstance().post(event)
        LogUtil.info(
            "MainActivity",
            "SoundCloudToken---  " + "get lobby new token, and send FetchSoundCloudNewTokenEvent"
        )
    }
}
