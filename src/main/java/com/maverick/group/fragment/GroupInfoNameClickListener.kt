/*
 * Handles a click on the group name row. After the click is logged and passes the debounce check,
 * the group is fetched from GroupManager by the fragment's groupId, or created if absent. When
 * canEdit is true, the app navigates from group info to the name editor and passes the group in a
 * bundle under the key "groupInfo".
 */
package com.maverick.group.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.debugTrack
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.group.manager.GroupManager
import com.maverick.lobby.R
import community.banner.HomeNavigator

class GroupInfoNameClickListener(
    val debugEnabled: Boolean,
    val v: View,
    val debounceInterval: Long,
    val trackEnabled: Boolean,
    val fragment: GroupInfoFragment,
    val canEdit: Boolean
) : View.OnClickListener {

    override fun onClick(view: View?) {
        ClickLogUtil.logViewClick(view, "it.toString()", "APP_CLICK_TAG")
        if (debugEnabled) {
            debugTrack()
        }
        val curTime = SystemClock.uptimeMillis()
        val lastClickTime = ClickTimeTracker.getLastClickTime(v, curTime)
        if (lastClickTime > debounceInterval || v is Checkable) {
            v.setLastClickTime(curTime)
            if (trackEnabled) {
                debugTrack()
            }
            val ui = v as LinearLayout
            // The lookup runs before the canEdit check, so it happens for every click that passes
            // the debounce check, whether or not the user can edit.
            var groupInfo = GroupManager.getOrCreateGroup(fragment.groupId)
            if (canEdit) {
                // navigateMain takes the navigation action id and the arguments; the group is
                // passed as the bundle value.
                HomeNavigator.navigateMain(R.id.action_groupInfoFragment_to_groupNameEditFragment, bundleOf("groupInfo" to groupInfo))
            }
        }
    }
}
