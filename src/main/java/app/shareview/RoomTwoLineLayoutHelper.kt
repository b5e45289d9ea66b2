/*
 * LinearLayout variant for the two-line player list: it sets the owner view with setVisibleOrGone,
 * then looks up the view whose id equals index.
 */
package app.shareview

import android.view.View
import android.widget.LinearLayout

import com.maverick.base.kotlin_ext.setVisibleOrGone
import com.maverick.fsharethird.widget.RoomShareTwoLinePlayerList

/**
 * @description 对应的房主视图可见设置
 */
internal object RoomTwoLineLayoutHelper {
    fun findRoomPlayerView(
        owner: LinearLayout,
        roomType: String?,
        ownerView: LinearLayout,
        whetherOwnerShow: Boolean,
        avatarSitDownList: RoomShareTwoLinePlayerList,
        index: Int
    ): View {
        ownerView.setVisibleOrGone(whetherOwnerShow)
        return avatarSitDownList.findViewById(index)
    }
}
