/*
 * Data event that names one feed through its immutable feedId string.
 */
package com.maverick.base.event

data class FeedDeleteEvent(val feedId: String)
