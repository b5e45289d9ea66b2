/*
 * Forwards each cover-video pair to MemoryDataManager.onFeedAdded and discards any exception it
 * throws.
 */
package com.maverick.memory.manager

import com.maverick.common.viewmodel.CoverVideoPair
import io.reactivex.functions.Consumer

object MemoryEventHandler : Consumer<CoverVideoPair> {
    override fun accept(t: CoverVideoPair) {
        runCatching {
            MemoryDataManager.onFeedAdded(t)
        }
    }

}
