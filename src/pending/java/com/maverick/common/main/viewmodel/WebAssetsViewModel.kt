package com.maverick.common.main.viewmodel

import android.app.Application
import com.maverick.base.component.BaseViewModel
import com.maverick.common.youtube.YouTubeUtil

class WebAssetsViewModel(application: Application) : BaseViewModel(application)
{
    /**
     * Read once when the ViewModel is created.
     */
    var assetsUrl = YouTubeUtil.getVideoInfoJs()
}
