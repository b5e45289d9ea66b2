/*
 * Empty marker event class with no identifier or other details attached.
 */
package com.maverick.base.event

class FailureRollCallNotExistEvent {
}
