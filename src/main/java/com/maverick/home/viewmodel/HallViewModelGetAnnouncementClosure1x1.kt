/*
 * Supplies a suspend block that fetches the announcement through the chat API with false and
 * returns the raw Retrofit response.
 */
package com.maverick.home.viewmodel

import com.maverick.base.http.ChatApiProvider
import kotlinx.coroutines.CoroutineScope
import com.maverick.base.proto.LobbyProto
import retrofit2.Response

class HallViewModelGetAnnouncementClosure1x1 : suspend (CoroutineScope) -> Response<LobbyProto.AnnouncementPB> {
    override suspend fun invoke(scope: CoroutineScope): Response<LobbyProto.AnnouncementPB> = ChatApiProvider.instance.getAnnouncement(false)
}
