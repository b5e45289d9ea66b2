package com.maverick.common.main.viewmodel

import android.app.Application
import com.maverick.base.component.BaseViewModel
import com.maverick.base.proto.LobbyProto
import com.maverick.common.youtube.YouTubeUtil

class WebAssetsViewModel(application: Application) : BaseViewModel(application)
{
    /**
     * Read once when the ViewModel is created.
     */
    var assetsUrl = YouTubeUtil.getVideoInfoJs()

    /**
     * The web assets response carries the YouTube video info script in its message; an empty or
     * unreadable response keeps the script already stored.
     */
    fun handleGetWebAssetsResponse(response: LobbyProto.EnumResponse?) {
        val script = response?.message
        if (script.isNullOrEmpty()) return
        YouTubeUtil.setVideoInfoJs(script)
        assetsUrl = script
    }
}
