package com.maverick.common.explore.data

/**
 * Explore entry that owns a mutable list of names, empty at creation.
 */
class SelectedNamesItem : ExploreItem() {
    val names = ArrayList<String>()
}
