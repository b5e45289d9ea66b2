/*
 * Marker event with no fields; receivers can only act on its type.
 */
package com.maverick.base.event

class ConnectContactEvent {
}
