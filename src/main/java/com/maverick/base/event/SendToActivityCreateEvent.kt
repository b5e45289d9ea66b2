/*
 * Marker class without fields; only its type tells it apart.
 */
package com.maverick.base.event

class SendToActivityCreateEvent
