package com.maverick.common.explore.data

import com.maverick.base.entity.MayKnowBean

/**
 * Explore list row that holds a mutable list of may-know entries.
 */
class MayKnowListItem(val list: ArrayList<MayKnowBean>) : ExploreItem()
