/*
 * Wraps a YouTubeVideo so it can appear as a YoutubeDataItem.
 */
package com.maverick.base.entity.youtube

class YouTubeVideoData(val youTubeVideo: YouTubeVideo) : YoutubeDataItem()
