/*
 * Search item that holds one Group and has no accessors of its own.
 */
package com.maverick.base.entity.search

import com.maverick.base.database.entity.Group

class SearchMyGroupData(val group: Group) : SearchItemData() {

}
