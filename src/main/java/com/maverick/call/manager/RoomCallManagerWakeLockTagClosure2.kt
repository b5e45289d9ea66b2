/*
 * Returns the canonical class name of String, not the literal's text.
 */
package com.maverick.call.manager

internal object RoomCallManagerWakeLockTagClosure2 : () -> String? {
    override fun invoke(): String? {
        return "showPhoneCallNotification".javaClass.canonicalName
    }
}
