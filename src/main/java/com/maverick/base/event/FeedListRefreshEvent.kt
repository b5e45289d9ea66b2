/*
 * Marker event with no payload; as a plain class, equality is identity.
 */
package com.maverick.base.event

class FeedListRefreshEvent {
}
