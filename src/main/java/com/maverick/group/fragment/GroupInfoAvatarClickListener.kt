/*
 * Handles a click on the group avatar. Every click is logged using the view passed to onClick,
 * while the debounce check and the click-time stamp use the stored v. A click that passes the
 * check opens the group head selection page through CustomBgModule for fragment.groupId, but only
 * when canEdit is true.
 */
package com.maverick.group.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.debugTrack
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.modules.CustomBgModule
import de.hdodenhof.circleimageview.CircleImageView

class GroupInfoAvatarClickListener(
    val debugEnabled: Boolean,
    val v: View,
    val debounceInterval: Long,
    val trackEnabled: Boolean,
    val canEdit: Boolean,
    val fragment: GroupInfoFragment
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
            val ui = v as CircleImageView
            // Without edit rights nothing opens, but the click time was already stored above, so
            // the click still counts for debouncing.
            if (canEdit) {
                CustomBgModule.service.launchChangeSelectGroupHeadPage(fragment.context, fragment.groupId)
            }
        }
    }
}
