package com.maverick.home.widget

import com.maverick.base.entity.youtube.YouTubeVideo

/**
 * The YouTube player of a media row failed on this video.
 */
class VideoEvent(val video: YouTubeVideo)
