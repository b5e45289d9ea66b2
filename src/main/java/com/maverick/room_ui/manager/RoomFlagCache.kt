/*
 * Process-wide HashMap of boolean flags keyed by string, exposed to Java as a static field.
 */
package com.maverick.room_ui.manager

object RoomFlagCache {
    @JvmField
    val flagMap: HashMap<String, Boolean> = HashMap<String, Boolean>()
}
