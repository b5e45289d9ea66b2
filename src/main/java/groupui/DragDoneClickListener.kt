package groupui

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.event.group.GroupInfoUpdateEvent
import com.maverick.base.kotlin_ext.debugTrack
import com.maverick.base.kotlin_ext.popBack
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.manager.group.GroupManager
import com.maverick.base.thirdparty.RxBus
import com.maverick.group.fragment.GroupDragFragment

/**
 * Done button of the group reorder page: stores the dragged order as each group's custom sort
 * (higher sort shows first, so the top row gets the largest value), announces the sort change and
 * leaves the page.
 */
class DragDoneClickListener(
    val debugEnabled: Boolean,
    val v: View,
    val debounceInterval: Long,
    val trackEnabled: Boolean,
    val fragment: GroupDragFragment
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
            val groups = fragment.groups
            groups.forEachIndexed { index, group ->
                group.sort = groups.size - index
                GroupManager.updateGroup(group)
                RxBus.getInstance().post(GroupInfoUpdateEvent(group, GroupInfoUpdateEvent.GROUP_SORT_UPDATE))
            }
            fragment.popBack()
        }
    }
}
