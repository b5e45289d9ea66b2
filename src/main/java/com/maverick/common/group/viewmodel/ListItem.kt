/*
 * Open base type with no members; EmptyItem, GroupMemberItem, GroupSelectUserItem and SectionItem
 * extend it.
 */
package com.maverick.common.group.viewmodel

open class ListItem(
)
