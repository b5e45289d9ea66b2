package com.maverick.common.explore.data

/**
 * Stateless singleton ExploreItem, so every reference is the same instance.
 */
object ExploreEndItem : ExploreItem() {

}
