/*
 * Distinct integer codes separating group creation from adding a user to a group.
 */
package com.maverick.base.entity

object CreateGroupType {
    const val CREATE_GROUP = 1
    const val ADD_USER_TO_GROUP = 2
}
