/*
 * Hosts the room's tips inflated from layout_room_tip: the group photo tip, the create-friend tip
 * and the photo bottom tip. It forwards show, dismiss and countdown calls to them. Each method
 * looks up its child by id when it is called, so the layout must contain viewRoomPhotoTip,
 * viewRoomCreateFriendTip and viewRoomPhotoBottomTip. Otherwise the call fails on a null view.
 */
package com.maverick.room_ui.widget.tip

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.maverick.base.event.RefreshTakingPhotoEvent
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.setPosition
import com.maverick.base.util.AppContext
import com.maverick.lobby.R
import com.maverick.room_ui.ext.RoomViewActionProvider

class RoomTipContainer @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : ConstraintLayout(context, attributeSet), RoomViewActionProvider {

    override val dependedView: View
        get() = this

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_room_tip, this, true)
    }


    fun showGroupPhotoTip(locationAtView: View) {
        findViewById<RoomPhotoTipView>(R.id.viewRoomPhotoTip).show(locationAtView)
    }


    fun showCreateFriendTip(view: View) {
        // Passes x = 20f.dp() and y = the anchor's height minus 10f.dp() to setPosition. For an
        // anchor 200 px tall with 10f.dp() at 30, y is 170.
        setPosition(
            findViewById<CreateFriendsRoomTipView>(R.id.viewRoomCreateFriendTip),
            20f.dp().toInt(),
            (view.height - 10f.dp()).toInt(),
            0,
            0
        )
        findViewById<CreateFriendsRoomTipView>(R.id.viewRoomCreateFriendTip).show()
    }


    fun dismissGroupPhotoTip() {
        findViewById<RoomPhotoTipView>(R.id.viewRoomPhotoTip).dismiss()
    }


    fun updateCountDown(event: RefreshTakingPhotoEvent) {
        findViewById<RoomPhotoBottomTipView>(R.id.viewRoomPhotoBottomTip).updateCountDown(event)
    }

    fun dismissRoomPhotoBottomTip() {
        findViewById<RoomPhotoBottomTipView>(R.id.viewRoomPhotoBottomTip).dismissTip()
    }

    fun getScreenWidth(): Int = AppContext.getContext().resources.displayMetrics.widthPixels


}
