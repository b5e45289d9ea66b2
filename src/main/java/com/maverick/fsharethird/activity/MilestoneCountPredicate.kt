package com.maverick.fsharethird.activity

import com.maverick.base.util.HeartBeatEvent
import io.reactivex.functions.Predicate

// Passes only positive counts that are a multiple of 2000.
object MilestoneCountPredicate : Predicate<HeartBeatEvent> {
	/**
	 * For example, 4000 passes, while 0 and 2500 fail.
	 */
	override fun test(t: HeartBeatEvent): Boolean = t.count % 2000 == 0 && t.count > 0
}
