/*
 * Data event carrying the feedId string of a single feed, fixed at construction.
 */
package com.maverick.base.event

data class FeedUploadPrepareEvent(val feedId: String)
