/*
 * Profile row carrying no data, typed TYPE_SPACER.
 */
package com.maverick.profile.entity

class ProfileSpacer : ProfileItem(TYPE_SPACER) {
}
