package com.maverick.base.entity.search

/**
 * My Group
 */
class SearchMyGroupTitle : SearchItemData()
