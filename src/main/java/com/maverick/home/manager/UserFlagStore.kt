/*
 * Keeps one in-memory flag per user id; setting it again overwrites the old value.
 */
package com.maverick.home.manager

object UserFlagStore {
    val userFlags = HashMap<String, Boolean>()

    fun setUserFlag(userId: String, flag: Boolean) {
        userFlags[userId] = flag
    }
}
