package com.maverick.common.explore.data

/**
 * Stateless ExploreItem subtype with no fields; only its type distinguishes it.
 */
class ExploreLoadingItem : ExploreItem()
