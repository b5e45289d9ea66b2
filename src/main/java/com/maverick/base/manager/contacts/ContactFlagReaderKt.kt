/*
 * Reads a boolean preference stored under the key followed by the current user's uid, so each user
 * keeps their own value.
 */
package com.maverick.base.manager.contacts

import com.maverick.base.util.AppPrefs
import com.maverick.base.util.UserManager

internal fun getUserFlag(key: String, defaultValue: Boolean): Boolean {
    return AppPrefs.getBool(key + UserManager.current.uid, defaultValue)
}
