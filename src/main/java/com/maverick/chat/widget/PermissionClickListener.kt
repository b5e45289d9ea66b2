/*
 * Routes a tap from the chat room group header: after the click throttle, it asks for permission
 * through the hosting BaseActivity and, in the callback, picks one action from header state. An
 * active party countdown with the popup shown joins directly; otherwise the number of group rooms
 * decides between creating a room, applying to the group, joining the single room, or opening the
 * room list.
 */
package com.maverick.chat.widget

import android.view.View
import android.widget.Checkable
import androidx.core.os.bundleOf
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.component.BaseActivity
import com.maverick.base.kotlin_ext.disableTemporarily
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.modules.GroupModule
import com.maverick.base.util.LogUtil
import com.maverick.common.utils.requestPermission
import com.maverick.lobby.R
import community.banner.HomeNavigator

class PermissionClickListener(
    private val targetView: View,
    private val clickInterval: Long,
    private val debounce: Boolean,
    private val header: ViewChatRoomGroupHeader
) :
    View.OnClickListener {
    override fun onClick(view: View) {
        LogUtil.info("APP_CLICK_TAG", view.toString())
        val clickTime: Long = System.currentTimeMillis()
        if (ClickTimeTracker.getIntervalSinceLastClick(targetView, clickTime) > clickInterval || targetView is Checkable) {
            targetView.setLastClickTime(clickTime)
            if (debounce) {
                targetView.disableTemporarily()
            }
            (header.context as BaseActivity).requestPermission { _: Boolean ->
                val distance =
                    GroupModule.service.getPartyCountDownTimeIntervalByGroupId(header.groupId)
                if (header.isShowPopupPartyView && distance > 0) {
                    header.joinRoomClick("groupliverooms_joinvia_groupchatsysmsg", true)
                } else {
                    // With 3 group rooms the else branch opens the room list; with 0 rooms, a
                    // member creates a default room and a non-member applies through
                    // applyGroupRoom.
                    when (header.getGroupRooms().size) {
                        0 -> {
                            if (GroupModule.service.meJoined(header.groupId)) {
                                header.createDefaultRoom()
                            } else {
                                header.applyGroupRoom(header.groupId)
                            }
                        }
                        1 -> header.joinRoomClick("Group_Live_Rooms")
                        else -> {
                            HomeNavigator
                                .navigateMain(
                                    R.id.action_chatRoomFragment_to_groupRoomListFragment,
                                    bundleOf(
                                        "arg_group_id" to header.groupId,
                                        "arg_group_source" to header.viewModel.roomIntent.groupSource.ordinal
                                    )
                                )
                        }
                    }
                }
            }
        }
    }
}
