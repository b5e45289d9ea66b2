package com.maverick.base.entity.search

/**
 * Local User
 */
class SearchLocalUserTitle : SearchItemData()
