/*
 * Shows a dialog describing the group tied to the current room. It shows a title and subtitle
 * picked by room mode and group membership, the group's picture and name, and three tappable
 * cards. The room manager from the delegate supplies the group and group id. One card hands off to
 * the group chat and minimizes the room, another opens the group itself, and the third closes the
 * dialog. All views are found and wired inside onCreateDialog, so none of them work until the
 * dialog is created.
 */
package com.maverick.room.fragment

import delegate.RoomManagerDelegate
import com.maverick.base.util.ViewUtils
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
import com.maverick.base.event.RoomMinimizeEvent
import com.maverick.base.manager.group.GroupManager
import com.maverick.base.modules.ChatModule
import com.maverick.base.modules.GroupModule
import com.maverick.base.modules.chat.ChatRoomIntent
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.chat.ChatType
import com.maverick.lobby.R
import com.maverick.room.manager.RoomManagerImpl
import app.chat.format.ChatGroupQuery
import com.maverick.base.thirdparty.GlideApp

class GroupRoomDescDialogFragment : DialogFragment() {

    companion object {

        /**
         * Computed once, on first access, from the companion object's class.
         */
        val TAG: String by lazy { this::class.java.canonicalName }
    }

    val roomManager: RoomManagerImpl by RoomManagerDelegate(1)

    /**
     * Launches the chat for the room's group with a request to maximize the room again when the
     * chat is left. It then posts a minimize event on the bus and closes this dialog.
     */
    internal fun openGroupChat() {
        val chatQuery =
            ChatGroupQuery.build(
            ChatType.GROUP_CHAT,
            roomManager.groupId
        )
        ChatModule.service.launchChatRoom(
            activity!!, ChatRoomIntent(chatQuery)
                .apply {
                    this.maximizeRoomWhenExit = true
                    this.setGroup(roomManager.group)
                }
        )
        RxBus.getInstance()
            .post(RoomMinimizeEvent(true))

        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity!!)
        val view =
            LayoutInflater.from(activity).inflate(R.layout.fragment_group_room_description, null)

        // Uses the room's own group when it is set, otherwise looks the group up by the room's
        // group id.
        val group = roomManager.group
            ?: GroupManager.getGroup(roomManager.groupId)

        val textGroupTitle = view.findViewById<TextView>(R.id.textGroupTitle)
        // Mode 0 with a group that GroupManager does not contain gets the public-room wording;
        // every other case gets the groups-mode wording. The subtitle below follows the same rule.
        textGroupTitle?.text = if (roomManager.getGroupRoomMode() == 0) {
            if (GroupManager.containsGroup(group.groupId)) {
                getString(R.string.room_groups_mode_title)
            } else {
                getString(R.string.room_public_group_room_info_title)
            }
        } else {
            getString(R.string.room_groups_mode_title)
        }

        val textGroupSubtitle = view.findViewById<TextView>(R.id.textGroupSubtitle)
        textGroupSubtitle?.text = if (roomManager.getGroupRoomMode() == 0) {
            if (GroupManager.containsGroup(group.groupId)) {
                getString(R.string.room_groups_mode_subtitle)
            } else {
                getString(R.string.room_public_group_room_info_subtitle)
            }
        } else {
            getString(R.string.room_groups_mode_subtitle)
        }

        val cardGroupChat = view.findViewById<ViewGroup>(R.id.cardGroup)
        // Goes through openGroupChat, which also dismisses the dialog.
        cardGroupChat?.clickDebounce {
            openGroupChat()
        }

        val cardViewGroup = view.findViewById<CardView>(R.id.cardViewGroup)
        cardViewGroup?.clickDebounce {
            group.let {
                GroupModule.service.setActiveGroup(
                    requireActivity(),
                    it
                )
            }
        }
        val cardOk = view.findViewById<CardView>(R.id.cardOk)
        cardOk?.clickDebounce {
            dismiss()
        }

        val imageGroup = view.findViewById<ImageView>(R.id.imageGroup)
        imageGroup?.let {
            // Rounds the image corners by 10dp; the default avatar shows while the picture loads
            // and if loading fails.
            ViewUtils.bevelViewCircle(it, ViewUtils.dp2Px(10))

            GlideApp.with(it).load(group.profilePic)
                .placeholder(R.drawable.default_user_avatar)
                .error(R.drawable.default_user_avatar)
                .into(it)
        }

        val textGroupName = view.findViewById<TextView>(R.id.textGroupName)
        textGroupName?.text = group.name

        // Keeps the inflated view reachable through rootView after the dialog is built.
        rootView = view
        val dialog = builder
            .setView(view)
            .create()

        // A transparent window background and zero decor padding leave only the layout's own cards
        // visible.
        dialog.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.decorView.setPadding(0, 0, 0, 0)
        }
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    var rootView: View? = null
}
