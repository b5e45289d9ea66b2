@file:JvmName("ContactUserLongKt")

package com.maverick.base.manager.contacts

/**
 * Stores [value] under [key] for the signed-in user only (the key is suffixed with the user id,
 * as putUserLong does).
 */
fun setUserLong(key: String, value: Long) {
    putUserLong(key, value)
}
