/*
 * Search item that wraps one Group and has no accessors of its own.
 */
package com.maverick.base.entity.search

import com.maverick.base.database.entity.Group

class SearchExploreGroupData(val group: Group) : SearchItemData() {

}
