/*
 * RelativeLayout variant that uses setVisibleOrInvisible, unlike the sibling helpers, which use
 * setVisibleOrGone. It then finds the two-line list view whose id equals index.
 */
package app.shareview

import android.view.View
import android.widget.RelativeLayout

import com.maverick.base.kotlin_ext.setVisibleOrInvisible
import com.maverick.fsharethird.widget.RoomShareTwoLinePlayerList

internal object RoomTwoLineRelativeHelper {
    fun findRoomPlayerView(
        owner: RelativeLayout,
        roomType: String?,
        ownerView: RelativeLayout,
        whetherOwnerShow: Boolean,
        avatarSitDownList: RoomShareTwoLinePlayerList,
        index: Int
    ): View {
        ownerView.setVisibleOrInvisible(whetherOwnerShow)
        return avatarSitDownList.findViewById(index)
    }
}
