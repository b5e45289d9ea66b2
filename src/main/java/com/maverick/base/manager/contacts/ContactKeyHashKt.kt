/*
 * Reads a long preference stored under the key followed by the current user's uid.
 */
package com.maverick.base.manager.contacts

import com.maverick.base.util.AppPrefs
import com.maverick.base.util.UserManager

internal fun userKeyHash(key: String): Long {
    return AppPrefs.getLong(key + UserManager.current.uid)
}
