package com.maverick.group.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.room.CreateRoomConfig
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.util.LogUtil
import com.maverick.base.widget.adapter.BaseAdapter
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.group.data.GroupRoom
import com.maverick.common.group.data.RoomDataBase
import com.maverick.common.group.viewmodel.GroupViewModel
import com.maverick.group.fragment.GroupRoomListFragment
import com.maverick.lobby.R

/**
 * Live rooms of a group: one row per GroupRoom (host avatar, title, seat count), and a plain
 * footer row for any other item. Tapping a room hands it to the view model's roomLiveData, which
 * the screen observes to join it.
 */
class GroupRoomsAdapter(val viewModel: GroupViewModel) : BaseAdapter<RoomDataBase>() {

    override fun getItemViewType(position: Int): Int = if (items[position] is GroupRoom) 1 else 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val layoutId = if (viewType == 1) R.layout.item_group_room else R.layout.item_group_room_extra
        return ContainerViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val room = items[position] as? GroupRoom ?: return
        val view = (holder as ContainerViewHolder).containerView
        val avatar = view.findViewById<ImageView>(R.id.imageGroupRoomHost)
        GlideUtils.with(avatar).load(room.hostProfilePhoto).into(avatar)
        view.findViewById<TextView>(R.id.textGroupRoomTitle).text = room.room.title
        view.findViewById<TextView>(R.id.textGroupRoomSeats).text = room.seatCount.toString()
        view.setOnClickListener { viewModel.roomLiveData.value = room }
    }

    /**
     * Starts a new room in the group of the screen showing this list; source names the entry that
     * asked for it and is only logged.
     */
    fun openCreateRoom(source: String) {
        LogUtil.info("GroupRoomsAdapter", "openCreateRoom() source = $source")
        val fragment = FragmentManager.findFragment<GroupRoomListFragment>(recyclerView)
        RoomModule.service.createRoomWithRejoinCheck(
            fragment.requireContext(),
            fragment.lifecycleScope,
            CreateRoomConfig.Builder().apply {
                roomLockType(3)
                gameId(3L)
                // Ties the new room to the screen's group.
                groupId(fragment.groupId)
                enterSource("InApp")
                enterActivity("StartOwnRoom_InGroup")
            }.build(),
            { fragment.loadingDialog.show() },
            {},
            { fragment.loadingDialog.show() },
            fragment::onCreateRoomSuccess,
            fragment::onCreateRoomFailed,
            {}
        )
    }
}
