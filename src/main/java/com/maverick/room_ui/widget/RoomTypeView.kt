/*
 * Renders a coloured room-type label from an integer lock type. Values 0 to 3 each pick a colour
 * and string, and any other value falls back to the same look as 0. Afterwards, a pop-up party or
 * roulette room, as read from the global RoomMetaDataStore.roomManager, overrides whatever the
 * lock type chose.
 */
package com.maverick.room_ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.maverick.lobby.R
import com.maverick.room.utils.RoomMetaDataStore
import kotlinx.android.synthetic.main.layout_room_lock_type_view.view.*

class RoomTypeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_room_lock_type_view, this, true)
    }

    // Every call sets both colour and text, so reused views never keep an earlier state.
    fun update(lockType: Int) {
        when (lockType) {
            0 -> {
                textRoomType.setTextColor(context.getColor(R.color.color_FF0091FF))
                textRoomType.text = context.getString(R.string.room_common_public)
            }
            1 -> {
                textRoomType.setTextColor(context.getColor(R.color.color_FFB72CEB))
                textRoomType.text = context.getString(R.string.room_common_locked)
            }
            2 -> {
                textRoomType.setTextColor(context.getColor(R.color.color_FF53D9FF))
                textRoomType.text = context.getString(R.string.room_common_friends)
            }
            3 -> {
                textRoomType.setTextColor(context.getColor(R.color.color_FFF7B500))
                textRoomType.text = context.getString(R.string.groups_group_cap)
            }
            else -> {
                textRoomType?.setTextColor(context.getColor(R.color.color_FF0091FF))
                textRoomType?.text = context.getString(R.string.room_common_public)
            }
        }

        // This runs after the when block so that it takes precedence over any lockType, including
        // locked or friends.
        if (RoomMetaDataStore.roomManager.isPopUpPartyRoom || RoomMetaDataStore.roomManager.isRouletteRoom) {
            textRoomType?.setTextColor(context.getColor(R.color.color_FFFF9E68))
            textRoomType?.text = context.getString(R.string.room_type_1min)
        }
    }
}
