/*
 * Orders party state caches by partyStartTime descending, putting the largest value first, by
 * comparing o2 against o1.
 */
package com.maverick.group.manager

import com.maverick.base.database.entity.PartyStateCache

object PartyStartTimeComparator : Comparator<PartyStateCache> {
    override fun compare(o1: PartyStateCache, o2: PartyStateCache): Int {
        return o2.partyStartTime.compareTo(o1.partyStartTime)
    }
}
