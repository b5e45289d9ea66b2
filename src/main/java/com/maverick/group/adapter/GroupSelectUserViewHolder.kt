/*
 * Selectable user row in the group picker. After the 500 ms debounce, a tap flips the bound item's
 * checked flag, redraws the checkbox, adds or removes the user in NewGroupChatViewModel.userMap by
 * uid, and publishes the item on itemLiveData. GroupSelectAdapter must set groupSelectUser on bind
 * before any tap or refreshCheckBox call.
 */
package com.maverick.group.adapter

import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.trackClick
import com.maverick.base.widget.MyCheckBox
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.group.viewmodel.GroupSelectUserItem
import com.maverick.common.group.viewmodel.NewGroupChatViewModel
import com.maverick.lobby.R

class GroupSelectUserViewHolder(
    parent: ViewGroup,
    val newGroupChatViewModel: NewGroupChatViewModel,
    itemView: View = LayoutInflateUtil.inflate(parent, R.layout.item_group_select_user, parent, false, "<init>")
) : BaseViewHolder(itemView) {
    /**
     * Reading it before the adapter assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var groupSelectUser: GroupSelectUserItem

    init {
        val trackBeforeClick = false
        val trackAfterClick = false
        // Repeated taps within 500 ms are ignored unless the view is checkable
        itemView.setOnClickListener {
            ClickLogUtil.logClick(it, "it.toString()", "APP_CLICK_TAG")
            if (trackBeforeClick) {
                trackClick()
            }
            val uptimeMillis = SystemClock.uptimeMillis()
            if (ClickTimeTracker.elapsedSinceLastClick(itemView, uptimeMillis) > 500L || itemView is Checkable) {
                itemView.setLastClickTime(uptimeMillis)
                if (trackAfterClick) {
                    trackClick()
                }
                // The flag is flipped before the map update so both show the new state; the
                // adapter later recomputes checked from this same map.
                groupSelectUser.checked = !groupSelectUser.checked
                refreshCheckBox()
                if (groupSelectUser.checked) {
                    newGroupChatViewModel.userMap.put(groupSelectUser.user.uid, groupSelectUser.user)
                } else {
                    newGroupChatViewModel.userMap.remove(groupSelectUser.user.uid)
                }
                // The item is published only after userMap has changed, so observers already see
                // the updated map.
                newGroupChatViewModel.itemLiveData.setValue(groupSelectUser)
            }
        }
    }

    fun refreshCheckBox() {
        itemView.findViewById<MyCheckBox>(R.id.checkBoxSelectUser).isChecked = groupSelectUser.checked
    }
}
