/*
 * Marker event without fields, so nothing but its type carries meaning.
 */
package com.maverick.base.event

class DispatchBackClickedEvent {
}
