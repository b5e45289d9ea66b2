/*
 * Confirms the switch. After logging and the debounce check, it reads the type chosen in groupType
 * and the fragment's groupId. It then tells the fragment that switching has started and asks the
 * view model to switch, passing the fragment's success and failure callbacks. Finally it closes
 * the sheet.
 */
package click

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.logClickEvent
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.group.fragment.GroupTypeSwitchDialogFragment

/**
 * Switches the group to the selected type, reporting through the fragment callbacks, and closes the sheet.
 */
class SwitchGroupTypeClickListener(
    private val logClick: Boolean,
    private val targetView: View,
    private val intervalMillis: Long,
    private val logAfterClick: Boolean,
    private val fragment: GroupTypeSwitchDialogFragment
) : View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (logClick) {
            logClickEvent()
        }
        val clickTime = SystemClock.uptimeMillis()
        // Repeated clicks within intervalMillis are ignored, except on checkable views
        if (ClickTimeTracker.getClickInterval(targetView, clickTime) > intervalMillis || targetView is Checkable) {
            targetView.setLastClickTime(clickTime)
            if (logAfterClick) {
                logClickEvent()
            }
            // If no type has been chosen or groupId is null, the click ends here. Its time has
            // already been stored, and the sheet stays open.
            val type = fragment.groupType.value ?: return
            val groupId = fragment.groupId ?: return
            // onStartSwitching is called before the request is issued, with the same type that is
            // sent to switchGroupType.
            fragment.onStartSwitching(type)
            fragment.viewModel.switchGroupType(groupId, type, fragment.onSwitchSuccess, fragment.onSwitchFailed)
            // The sheet is dismissed right after the request is issued, without waiting for either
            // callback.
            fragment.dismiss()
        }
    }
}
