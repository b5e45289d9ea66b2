/*
 * CircleImageView variant for the two-line list: it sets the owner view with setVisibleOrGone,
 * then returns the view whose id equals index, treating the argument as an id rather than a
 * position.
 */
package app.shareview

import android.view.View

import com.maverick.base.kotlin_ext.setVisibleOrGone
import com.maverick.fsharethird.widget.RoomShareTwoLinePlayerList

import de.hdodenhof.circleimageview.CircleImageView

internal object RoomTwoLineViewHelper {
    fun findRoomPlayerView(
        owner: CircleImageView,
        roomType: String?,
        ownerView: CircleImageView,
        whetherOwnerShow: Boolean,
        avatarSitDownList: RoomShareTwoLinePlayerList,
        index: Int
    ): View {
        ownerView.setVisibleOrGone(whetherOwnerShow)
        return avatarSitDownList.findViewById(index)
    }
}
