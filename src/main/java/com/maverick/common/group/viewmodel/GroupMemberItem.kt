/*
 * Declares a ListItem subtype with no constructor parameters or members.
 */
package com.maverick.common.group.viewmodel

class GroupMemberItem() : ListItem()
