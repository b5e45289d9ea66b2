/*
 * Class without fields; it is a plain class, so two separate instances are never equal.
 */
package com.maverick.base.event

class OpenMockRoomEvent
