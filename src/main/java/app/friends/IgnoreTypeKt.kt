/*
 * Maps a friends list item to the IgnoreType that matches its kind, so a caller can record which
 * entry to ignore.
 */
package app.friends

import com.maverick.base.entity.IgnoreBindPhoneNumber
import com.maverick.base.entity.IgnoreConnectContactFriend
import com.maverick.base.entity.IgnoreConnectFacebook
import com.maverick.base.entity.IgnoreEmpty
import com.maverick.base.entity.IgnoreFindSchoolFriend
import com.maverick.base.entity.IgnoreFindSnapFriend
import com.maverick.base.entity.IgnoreLobbyFriend
import com.maverick.base.entity.IgnoreType

fun IgnoreItem.toIgnoreType(): IgnoreType {
    // Branches are checked top to bottom. Four singletons map to fixed IgnoreType objects. A
    // ContactFriendItem maps to a fixed value without its user, while a LobbyFriendItem passes its
    // UserPB along. Anything else, such as ContactsItem or a TitleItem, falls through to
    // IgnoreEmpty.
    return when (this) {
        is ConnectFacebookItem -> IgnoreConnectFacebook
        is ContactFriendItem -> IgnoreConnectContactFriend
        is FindSnapFriendItem -> IgnoreFindSnapFriend
        is FindSchoolFriendItem -> IgnoreFindSchoolFriend
        is BindPhoneNumberItem -> IgnoreBindPhoneNumber
        is LobbyFriendItem -> IgnoreLobbyFriend(userPB)
        else -> IgnoreEmpty
    }
}
