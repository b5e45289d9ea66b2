/*
 * Shows or hides the owner view from whetherOwnerShow through setVisibleOrGone. It then searches
 * the one-line player list for a view whose id equals index, so index is treated as a view id, not
 * a child position.
 */
package app.shareview

import android.view.View

import com.maverick.base.kotlin_ext.setVisibleOrGone
import com.maverick.fsharethird.widget.RoomShareOneLinePlayerList

import de.hdodenhof.circleimageview.CircleImageView

/**
 * @description 对应的房主视图可见设置
 */
internal object RoomOneLineViewHelper {
    fun findRoomPlayerView(
        owner: CircleImageView,
        roomType: String?,
        ownerView: CircleImageView,
        whetherOwnerShow: Boolean,
        avatarSitDownList: RoomShareOneLinePlayerList,
        index: Int
    ): View {
        ownerView.setVisibleOrGone(whetherOwnerShow)
        return avatarSitDownList.findViewById(index)
    }
}
