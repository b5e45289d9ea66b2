/*
 * Suspend block that clears the shared media item reference. A later get on it returns null until
 * something sets it again.
 */
package com.maverick.explore.viewmodels

import com.maverick.base.proto.LobbyProto
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope

internal class ExploreViewModelGetMediaToContinueClosure1x2(
    private val mediaItemPB: AtomicReference<LobbyProto.MediaItemPB?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        mediaItemPB.set(null)
    }
}
