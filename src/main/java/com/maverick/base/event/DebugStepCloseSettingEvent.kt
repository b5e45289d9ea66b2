/*
 * Marker event with no state; as a plain class its equality is identity.
 */
package com.maverick.base.event

class DebugStepCloseSettingEvent {
}
