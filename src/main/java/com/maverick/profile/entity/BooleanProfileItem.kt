/*
 * A profile list row carrying one on/off flag, typed TYPE_BOOLEAN.
 */
package com.maverick.profile.entity

class BooleanProfileItem(var enabled: Boolean = false) : ProfileItem(TYPE_BOOLEAN) {
}
