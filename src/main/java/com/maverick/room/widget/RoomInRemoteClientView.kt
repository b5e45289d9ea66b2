/*
 * Shows a compact card for a remote client device, with the current user's avatar, the device name
 * and a "move room here" button. The constructor inflates the layout, rounds the button and wires
 * the listeners, so a host only needs to set onMoveRoomClick and call updateData. A tap on the
 * button opens a confirmation dialog, and the callback runs only if the user confirms.
 */
package com.maverick.room.widget

import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.singleClick
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.base.proto.LobbyProto
import com.maverick.base.widget.ShapeView
import com.maverick.base.widget.dialog.CommonHintDialog
import com.maverick.lobby.R
import com.maverick.common.utils.ColorUtils
import de.hdodenhof.circleimageview.CircleImageView
import com.maverick.base.util.UserManager
import com.maverick.base.kotlin_ext.setCornerRadius
import image.ImageLoader

class RoomInRemoteClientView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Receives the tapped button view. The default is a no-op, so a confirm tap does nothing until
     * a host assigns this.
     */
    var onMoveRoomClick: (View) -> Unit = {}

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_room_in_remote_client_mini, this, true)
        // The 8dp corner radius is applied in code rather than by the layout.
        this.findViewById<ShapeView>(R.id.viewMoveRoomHere).setCornerRadius(8f.dp)
        setListener()
    }

    private fun setListener() {
        this.singleClick {
        }
        this.findViewById<ShapeView>(R.id.viewMoveRoomHere).singleClick { moveRoomView ->
            val dialog = CommonHintDialog(context)
            val content = this.context.getString(R.string.popup_take_over_text)
            val cancelText = this.context.getString(R.string.common_cancel)
            val confirmText = this.context.getString(R.string.common_confirm)
            val negativeColor = ColorUtils.getColor(this.context, R.color.dialog_color_white)
            val positiveColor = ColorUtils.getColor(this.context, R.color.dialog_color_62FD75)
            // The returned dialog handle is what the confirm and cancel handlers are attached to.
            val hintDialog = dialog.showDialog(
                content,
                cancelText,
                confirmText,
                negativeColor = negativeColor,
                positiveColor = positiveColor

            )
            // The callback gets the button view, not the dialog, so hosts can anchor follow-up UI
            // to it.
            hintDialog.setOnPositiveClick {
                onMoveRoomClick(moveRoomView)
            }
            hintDialog.setOnNegativeClick {

            }
        }
    }

    /**
     * The avatar comes from UserManager.currentUser(), not from clientInfo, so it always shows the
     * local user. Only the device name is taken from the client; the placeholder shows until the
     * image loads.
     */
    fun updateData(roomPB: LobbyProto.RoomPB, clientInfo: LobbyProto.ClientInfo) {
        ImageLoader.with(context).load(ImageLoader.avatarUrl(UserManager.currentUser()))
            .placeholder(R.drawable.base_avatar_placeholder_black)
            .into(findViewById<CircleImageView>(R.id.imageWebAvatar))
        findViewById<TextView>(R.id.textInDeviceName).text = clientInfo.deviceName.toString()
    }
}
