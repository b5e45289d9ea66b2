package app.event

import com.maverick.base.database.entity.Chat

/**
 * A room group photo passed moderation and its share page can be shown; the photo, video, md5
 * and song come from [chat]'s media.
 */
class SearchDestroyObserver(val chat: Chat) {

    val photoUrl: String
        get() = chat.mediaInfo?.image ?: ""

    val videoUrl: String
        get() = chat.mediaInfo?.video ?: ""

    val md5: String
        get() = chat.mediaInfo?.md5 ?: ""

    val songTitle: String
        get() = chat.mediaInfo?.songTitle ?: ""
}
