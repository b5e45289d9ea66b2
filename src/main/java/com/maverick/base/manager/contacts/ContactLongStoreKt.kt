/*
 * Writes a long preference under the key followed by the current user's uid, the same key
 * userKeyHash reads.
 */
package com.maverick.base.manager.contacts

import com.maverick.base.util.AppPrefs
import com.maverick.base.util.UserManager

internal fun putUserLong(key: String, value: Long) {
    AppPrefs.putLong(key + UserManager.current.uid, value)
}
