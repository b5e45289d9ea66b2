package com.maverick.base.entity.search

/**
 * Explore Group
 */
class SearchExploreGroupTitle : SearchItemData()
