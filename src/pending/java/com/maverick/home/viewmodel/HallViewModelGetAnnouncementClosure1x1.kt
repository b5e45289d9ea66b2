package com.maverick.home.viewmodel

import z7.ChatApiProvider
import kotlinx.coroutines.CoroutineScope

/**
 * Fetches the announcement; the scope argument is unused and the result is returned untyped.
 */
class HallViewModelGetAnnouncementClosure1x1 : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = ChatApiProvider.instance.getAnnouncement(false)
}
