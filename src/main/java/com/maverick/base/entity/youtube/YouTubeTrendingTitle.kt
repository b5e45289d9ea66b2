/*
 * Data-free header item that subclasses YoutubeDataItem and carries nothing else.
 */
package com.maverick.base.entity.youtube

class YouTubeTrendingTitle : YoutubeDataItem()
