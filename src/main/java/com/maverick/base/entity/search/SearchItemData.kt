/*
 * Open base type with no members, extended by the search item classes here.
 */
package com.maverick.base.entity.search

open class SearchItemData {
}
