/*
 * Writes a boolean preference under the key followed by the current user's uid, the same key
 * getUserFlag reads.
 */
package com.maverick.base.manager.contacts

import com.maverick.base.util.AppPrefs
import com.maverick.base.util.UserManager

internal fun putUserFlag(key: String, value: Boolean) {
    AppPrefs.putBoolean(key + UserManager.current.uid, value)
}
