package com.maverick.base.entity.search

/**
 * Contact
 */
class SearchOnlineUserTitle : SearchItemData()
