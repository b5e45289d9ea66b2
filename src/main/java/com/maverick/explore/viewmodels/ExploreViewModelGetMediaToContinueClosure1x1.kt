/*
 * Suspend block that reads the shared media item reference. When it holds an item, the block posts
 * a MediaItemEvent for it on the RxBus subject.
 */
package com.maverick.explore.viewmodels

import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import app.event.MediaItemEvent
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope

internal class ExploreViewModelGetMediaToContinueClosure1x1(
    private val mediaItemPB: AtomicReference<LobbyProto.MediaItemPB?>
) : suspend (CoroutineScope) -> LobbyProto.MediaItemPB? {

    override suspend fun invoke(scope: CoroutineScope): LobbyProto.MediaItemPB? {
        val pb = mediaItemPB.get()
        if (pb != null) {
            RxBus.getInstance().subject.onNext(MediaItemEvent(pb))
        }
        // Returns null unchanged when nothing is stored, so callers can tell that no event was
        // posted.
        return pb
    }
}
