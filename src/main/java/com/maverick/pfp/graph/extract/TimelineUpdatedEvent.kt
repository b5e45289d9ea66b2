/*
 * Graph link carrying a timeline range, the video duration and a flag to suspend frame loading.
 */
package com.maverick.pfp.graph.extract

import android.util.Range
import com.maverick.multimedia.graph.MediaData
import com.maverick.multimedia.graph.base.MediaLink

data class TimelineUpdatedEvent(
    val timeline: Range<Long>,
    val videoDurationTs: Long,
    val suspendFrameLoading: Boolean
) : MediaLink<MediaData>()
