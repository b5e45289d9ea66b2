/*
 * Data event whose only value is the immutable Boolean display flag.
 */
package com.maverick.base.event

data class DisplaySoftInputEvent(val display: Boolean)
