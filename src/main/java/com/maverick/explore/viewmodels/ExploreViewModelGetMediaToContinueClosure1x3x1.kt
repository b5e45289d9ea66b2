/*
 * Suspend block that posts a MediaItemEvent for one fixed media item on the RxBus subject. The
 * item is non-null, so no check comes first.
 */
package com.maverick.explore.viewmodels

import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import app.event.MediaItemEvent
import kotlinx.coroutines.CoroutineScope

internal class ExploreViewModelGetMediaToContinueClosure1x3x1(
    private val mediaItemPB: LobbyProto.MediaItemPB
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        RxBus.getInstance().subject.onNext(MediaItemEvent(mediaItemPB))
    }
}
