/*
 * Handles taps on a row's selection area in the create-group-from-room list. It flips that row's
 * chosen flag, rebuilds the fragment's selectedUsers from every chosen row, then restyles the done
 * button. The row type depends on the room's state. When the room has ended, or the arguments mark
 * it non-public, rows are user items whose users are stored directly. Otherwise rows are speaker
 * items whose nested user is first converted.
 */
package com.maverick.group.fragment

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.maverick.base.kotlin_ext.defaultAction
import com.maverick.group.adapter.NewGroupAdapter
import com.maverick.lobby.R
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import app.mapper.ProtoMapper
import app.room.speaker.CreateChoseSpeakerItem
import app.room.speaker.CreateChoseUserItem

class CreateGroupRoomUserClickListener(
    private val fragment: CreateGroupFromRoomFragment,
    private val newGroupAdapter: NewGroupAdapter
) :
    OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Only taps on the viewChoseGroupParent child count; other child views in the row are
        // ignored.
        if (view.id != R.id.viewChoseGroupParent) {
            return
        }
        defaultAction()
        if (fragment.isRoomEnd()) {
            (adapter.data[position] as CreateChoseUserItem).let {
                it.data.isChose = it.data.isChose.not()
                newGroupAdapter.notifyItemChanged(position)
            }
            // The list is cleared and rebuilt from all chosen rows rather than patched by the
            // tapped one, so it matches the flags in adapter order; rows 0 and 2 chosen give
            // exactly two users.
            fragment.selectedUsers.clear()
            fragment.selectedUsers.addAll(adapter.data.filterIsInstance<CreateChoseUserItem>().filter { it.data.isChose }.map {
                it.data.user
            })
        } else {
            // A missing arguments bundle counts as false, so the click falls through to the
            // speaker-item branch.
            if (fragment.arguments?.getBoolean("arg_room_is_non_public_room", false) ?: false) {
                (adapter.data[position] as CreateChoseUserItem).let {
                    it.data.isChose = it.data.isChose.not()
                    newGroupAdapter.notifyItemChanged(position)
                }
                fragment.selectedUsers.clear()
                fragment.selectedUsers.addAll(adapter.data.filterIsInstance<CreateChoseUserItem>().filter { it.data.isChose }.map {
                    it.data.user
                })
            } else {
                (adapter.data[position] as CreateChoseSpeakerItem).let {
                    it.data.isChose = it.data.isChose.not()
                    newGroupAdapter.notifyItemChanged(position)
                }
                fragment.selectedUsers.clear()
                // Speaker items wrap their user one level deeper, and ProtoMapper converts it to
                // the same user type the other branches store.
                fragment.selectedUsers.addAll(adapter.data.filterIsInstance<CreateChoseSpeakerItem>().filter { it.data.isChose }.map {
                    ProtoMapper.toUserWithFlag(it.data.user.user)
                })
            }
        }
        // One or more selected users give the btn_game_ended_bg background; an empty selection
        // switches back to btn_game_un_ended_bg.
        if (fragment.selectedUsers.size > 0) {
            // The !! throws if the fragment has no view when the click arrives.
            fragment.view?.findViewById<TextView>(R.id.textDone)!!
                .setBackground(fragment.resources.getDrawable(R.drawable.btn_game_ended_bg))
        } else {
            fragment.view?.findViewById<TextView>(R.id.textDone)!!
                .setBackground(fragment.resources.getDrawable(R.drawable.btn_game_un_ended_bg))
        }
    }
}
