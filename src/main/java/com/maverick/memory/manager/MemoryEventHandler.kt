package com.maverick.memory.manager

import com.maverick.common.viewmodel.CoverVideoPair
import io.reactivex.functions.Consumer as Consumer2

/**
 * Failures in onFeedAdded are dropped silently, and nothing is logged.
 */
object MemoryEventHandler : Consumer2<CoverVideoPair> {
    override fun accept(t: CoverVideoPair) {
        runCatching {
            MemoryDataManager.onFeedAdded(t)
        }
    }

}
