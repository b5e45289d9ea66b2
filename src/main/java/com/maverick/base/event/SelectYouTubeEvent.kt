/*
 * Immutable value carrying one media id string, compared by value.
 */
package com.maverick.base.event

data class SelectYouTubeEvent(val mediaId: String)
