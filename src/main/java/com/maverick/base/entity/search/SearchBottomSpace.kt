/*
 * Search item with no fields, so only its type carries meaning.
 */
package com.maverick.base.entity.search

class SearchBottomSpace : SearchItemData()
