/*
 * Declares a ListItem subtype with an empty constructor and no members.
 */
package com.maverick.common.group.viewmodel

class SectionItem(
) : ListItem()
