/*
 * Declares a ListItem subtype that adds no state or behavior.
 */
package com.maverick.common.group.viewmodel

class EmptyItem() : ListItem()
