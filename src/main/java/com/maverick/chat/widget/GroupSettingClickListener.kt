/*
 * Launches the group settings screen for the group currently held in the header's view model, once
 * the click throttle lets the click through.
 */
package com.maverick.chat.widget

import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.disableTemporarily
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.modules.GroupModule
import com.maverick.base.util.LogUtil

class GroupSettingClickListener(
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
            // If groupLiveData has no value yet, nothing opens, but the click time was already
            // recorded above, so another tap within clickInterval ms is still dropped.
            header.viewModel.groupLiveData.value?.let { group -> GroupModule.service.launchGroupSettingFragment(group) }
        }
    }
}
