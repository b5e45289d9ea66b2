package com.maverick.explore.handler

import app.impression.ImpressionCache
import app.impression.ImpressionUserController

/**
 * True the first time [uid] is shown since the cache was last cleared (the explore screen clears it
 * with its view); the uid is then recorded with the current time, so it is reported only once.
 */
fun ImpressionCache.isValidControllerUid(uid: String): Boolean {
    if (controllers.containsKey(uid)) {
        return false
    }
    controllers[uid] = ImpressionUserController(uid, System.currentTimeMillis())
    return true
}
