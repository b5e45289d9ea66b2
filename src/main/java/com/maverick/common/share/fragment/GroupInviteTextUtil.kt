/*
 * Returns a contact's normalized name for display, throwing NullPointerException naming the given
 * expression when normalization yields null.
 */
@file:JvmName("GroupInviteTextUtil")

package com.maverick.common.share.fragment

import com.maverick.base.util.StringUtils
import app.roomitem.ContactUserInfo

fun getDisplayText(user: ContactUserInfo, expression: String): String {
    val displayText: String? = StringUtils.normalize(user.getContactName())
    return displayText ?: throw NullPointerException("$expression must not be null")
}
