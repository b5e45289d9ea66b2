/*
 * Profile row holding a mutable count, default zero, typed TYPE_BOARD_COUNT.
 */
package com.maverick.profile.entity

class ProfileCountItem(var count: Int = 0) : ProfileItem(TYPE_BOARD_COUNT) {
}
