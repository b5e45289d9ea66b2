package com.maverick.base.modules.youtube

import com.alibaba.android.arouter.facade.template.IProvider
import com.maverick.base.modules.medialist.YouTubeItem

/** YouTube playback service (ARouter provider, see YouTubeModule). */
interface IYouTubeProvider : IProvider {
    /** The video playing in the room now (the media list reads it). */
    var currentPlayingMediaItem: YouTubeItem
}
