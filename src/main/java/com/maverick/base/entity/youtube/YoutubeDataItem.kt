/*
 * Open base type with no members, subclassed by YouTubeVideoData.
 */
package com.maverick.base.entity.youtube

open class YoutubeDataItem()
