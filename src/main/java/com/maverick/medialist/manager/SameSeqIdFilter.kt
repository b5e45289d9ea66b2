/*
 * Java Predicate matching any media item whose seqId equals the captured item's; non-items throw
 * at the cast.
 */
package com.maverick.medialist.manager

import com.maverick.base.modules.medialist.AbstractMediaItem
import java.util.function.Predicate

class SameSeqIdFilter(private val mediaItem: AbstractMediaItem) : Predicate<Any> {
    override fun test(t: Any): Boolean {
        val item = t as AbstractMediaItem
        return item.seqId == mediaItem.seqId
    }
}
