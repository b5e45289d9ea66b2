package app.feed.item

import java.util.Date

/**
 * One day of the memories strip: the [day] and the banner shown when it has no video.
 */
data class FeedDayItem(val day: Date, val memoryBanner: String)
