/*
 * For a one-line room player list, binds the owner avatar URL into ownerView, then returns
 * items[index]. An out-of-range index throws only after the binding has happened.
 */
package app.shareview

import com.maverick.fsharethird.widget.RoomShareOneLinePlayerList

import de.hdodenhof.circleimageview.CircleImageView

internal object RoomOneLinePlayerHelper {
    fun getPlayerItem(
        view: CircleImageView,
        name: String?,
        avatarSitDownList: RoomShareOneLinePlayerList,
        ownerAvatarUrl: String?,
        ownerView: CircleImageView,
        items: List<*>,
        index: Int
    ): Any? {
        avatarSitDownList.bindAvatarData(
            ownerAvatarUrl,
            ownerView
        )
        return items[index]
    }
}
