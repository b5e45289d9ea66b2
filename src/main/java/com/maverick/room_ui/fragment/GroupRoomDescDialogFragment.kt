/*
 * Shows information about the group a room belongs to. The title and subtitle depend on the room's
 * lock state and the user's membership, and the dialog also shows the group's picture and name,
 * with buttons that either open the group chat or just close. onCreateDialog resolves the group
 * once and uses it for every view it fills. The two group cards share launchGroupChatAndDismiss,
 * which hands off to the chat module and minimizes the room. The dialog sits on a transparent,
 * unpadded window and closes on an outside touch.
 */
package com.maverick.room_ui.fragment

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.fragment.app.DialogFragment
import app.chat.format.ChatUtil
import com.bumptech.glide.Glide
import com.maverick.base.entity.chat.ChatEntity
import com.maverick.base.event.RoomMinimizeEvent
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.setCornerRadius
import com.maverick.base.modules.ChatModule
import com.maverick.base.modules.GroupModule
import com.maverick.base.thirdparty.GlideRequests
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.chat.ChatType
import com.maverick.lobby.R
import com.maverick.room.delegate.RoomManagerDelegate

class GroupRoomDescDialogFragment : DialogFragment() {
    private val roomManagerDelegate = RoomManagerDelegate()
    private val roomManager by roomManagerDelegate

    companion object {
        val TAG by lazy {
            this::class.java.canonicalName
        }
    }

    private lateinit var customView: View
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity())
        customView = LayoutInflater.from(activity)
            .inflate(R.layout.fragment_group_room_description, null)
        // The room's cached group is preferred, and only when it is null is the group looked up by
        // the room's groupId. The result feeds the texts, picture and name below.
        val group = roomManager.group ?: GroupModule.getService().getGroupById(roomManager.groupId)
        customView.findViewById<TextView>(R.id.textGroupTitle)?.let {
            // Only an unlocked room (lock 0) whose group the user has not joined gets the
            // public-room title. A joined group or any nonzero lock gets the groups-mode title,
            // and the subtitle below follows the same three cases.
            it.text = if (roomManager.getRoomLock() == 0) {
                if (GroupModule.getService().meJoined(group.groupId)) {
                    getString(R.string.room_groups_mode_title)
                } else {
                    getString(R.string.room_public_group_room_info_title)
                }
            } else {
                getString(R.string.room_groups_mode_title)
            }
        }
        customView.findViewById<TextView>(R.id.textGroupSubtitle)?.let {
            it.text = if (roomManager.getRoomLock() == 0) {
                if (GroupModule.getService().meJoined(group.groupId)) {
                    getString(R.string.room_groups_mode_subtitle)
                } else {
                    getString(R.string.room_public_group_room_info_subtitle)
                }
            } else {
                getString(R.string.room_groups_mode_subtitle)
            }
        }
        // cardGroup and cardViewGroup both run the same group chat launch, so a tap on either area
        // opens the chat.
        customView.findViewById<ViewGroup>(R.id.cardGroup)
            ?.setOnClickListener(object : DebouncingOnClickListener() {
                override fun doClick(v: View?) {
                    launchGroupChatAndDismiss()
                }
            })
        customView.findViewById<CardView>(R.id.cardViewGroup)
            ?.setOnClickListener(object : DebouncingOnClickListener() {
                override fun doClick(v: View?) {
                    launchGroupChatAndDismiss()
                }
            })
        customView.findViewById<CardView>(R.id.cardOk)
            ?.setOnClickListener(object : DebouncingOnClickListener() {
                override fun doClick(v: View?) {
                    dismiss()
                }
            })
        customView.findViewById<ImageView>(R.id.imageGroup)?.let {
            // The placeholder and the error image are the same default avatar, so a missing or
            // failed profilePic still shows a picture.
            it.setCornerRadius(10.dp)
            (Glide.with(it) as GlideRequests).load(group.profilePic)
                .placeholder(R.drawable.default_user_avatar)
                .error(R.drawable.default_user_avatar)
                .into(it)
        }
        customView.findViewById<TextView>(R.id.textGroupName)?.let {
            it.text = group.name
        }
        val alertDialog = builder.setView(customView).create()
        alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.window?.decorView?.setPadding(0, 0, 0, 0)
        alertDialog.setCanceledOnTouchOutside(true)
        return alertDialog
    }

    private fun launchGroupChatAndDismiss() {
        // The chat id is built from the GROUP_CHAT type and the room's groupId. The entity is
        // marked to maximize the room again when the chat is left, and it carries the room's
        // group.
        ChatModule.getService().launchChatRoom(ChatEntity(
            ChatUtil.buildChatIdByType(
                ChatType.GROUP_CHAT,
                roomManager.groupId
            )
        ).apply {
            maximizeRoomWhenExit = true
            group = roomManager.group
        })
        // After the chat is launched, RoomMinimizeEvent(true) is posted to minimize the room, and
        // then the dialog closes.
        RxBus.getDefault().post(RoomMinimizeEvent(true))
        dismiss()
    }
}
