/*
 * Base for profile list rows, where the six subclasses here each pass a distinct constant from 1
 * to 6 as their mutable type.
 */
package com.maverick.profile.entity

open class ProfileItem(var type: Int) {
    companion object {
        const val TYPE_FRIENDS: Int = 1
        const val TYPE_USER_LIST: Int = 2
        const val TYPE_BOARD_COUNT: Int = 3
        const val TYPE_SPACER: Int = 4
        const val TYPE_TEXT: Int = 5
        const val TYPE_BOOLEAN: Int = 6
    }
}
