/*
 * Shows a compact card for a room session running on another client, with the signed-in user's
 * avatar, the remote device's name and a button that asks for confirmation before moving the room
 * here. The init block inflates the layout and wires the listeners, so updateData and the button
 * work as soon as the view exists. The host sets onMoveRoomClick to receive the confirmed move.
 */
package com.maverick.room_ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.getColorCompat
import com.maverick.base.kotlin_ext.singleClick
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.RippleUtil
import com.maverick.base.util.UserManager
import com.maverick.base.widget.ShapeView
import com.maverick.base.widget.dialog.CommonHintDialog
import com.maverick.common.widget.MovingHeadView
import com.maverick.lobby.R

class RoomInRemoteClientView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Runs only after the user confirms in the dialog, and receives the view that the dialog hands
     * to its positive-click handler; by default it does nothing.
     */
    var onMoveRoomClick: (View) -> Unit = {}

    init {
        // Inflating with attachToRoot set to true makes the layout's children descendants of this
        // view, which lets the findViewById lookups below resolve.
        LayoutInflater.from(context).inflate(R.layout.layout_room_in_remote_client_mini, this, true)
        findViewById<ShapeView>(R.id.viewMoveRoomHere).apply {
            RippleUtil.applyRippleBackground(this, 8f.dp)
        }
        setListener()
    }

    private fun setListener() {
        singleClick { }

        findViewById<ShapeView>(R.id.viewMoveRoomHere).singleClick {
            val dialog = CommonHintDialog(context)
            val msg = context.getString(R.string.popup_take_over_text)
            val hintText = context.getString(R.string.common_cancel)
            val confirmText = context.getString(R.string.common_confirm)
            val hintTextColor = context.getColorCompat(R.color.dialog_color_white)

            dialog.showDialog(
                msg,
                hintText,
                confirmText,
                hintTextColor = hintTextColor,
                confirmTextColor = context.getColorCompat(R.color.dialog_color_62FD75),
            ).apply {
                setOnPositiveClick {
                    onMoveRoomClick.invoke(it)
                }
                // Cancelling only dismisses the choice, so onMoveRoomClick is not called.
                setOnNegativeClick { }
            }
        }
    }

    fun updateData(roomPB: LobbyProto.RoomPB, clientInfo: LobbyProto.ClientInfo) {
        // The avatar comes from the signed-in user rather than from clientInfo, and a placeholder
        // drawable is passed along with the photo.
        findViewById<MovingHeadView>(R.id.imageWebAvatar).setImage(
            UserManager.getCurrentUser().smallUserProfilePhoto,
            R.drawable.base_avatar_placeholder_black,
        )
        findViewById<TextView>(R.id.textInDeviceName).text = clientInfo.deviceName.toString()
    }
}
