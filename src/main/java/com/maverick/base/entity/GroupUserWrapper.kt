/*
 * Pairs a GroupUser with checked and empty-holder flags, both false by default.
 */
package com.maverick.base.entity

data class GroupUserWrapper(var groupUser: GroupUser,
                            var checked: Boolean = false, var emptyHolder: Boolean = false)
