/*
 * Bundles a URL, a feed message and a user, defaulting the user to the login user at construction.
 */
package app.feed

import android.net.Uri
import com.maverick.base.database.entity.User
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.UserManager

class MemoryPreviewItem(
    val url: String,
    val feed: LobbyProto.FeedPB,
    val user: User = UserManager.getLoginUser()
) {
    fun parseUri(): Uri = Uri.parse(url)
}
