/*
 * Saves the chosen school on a debounced tap. An empty school name closes the activity instead.
 * Otherwise the done button gives way to a loading view, and the view model's update result is
 * observed under the fragment's lifecycle.
 */
package com.maverick.profile.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.logDebugClick
import com.maverick.base.kotlin_ext.recordClickTime
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.lobby.R

class SetSchoolClickListener(
    val trackClicks: Boolean,
    val targetView: View,
    val debounceMillis: Long,
    val trackDebounced: Boolean,
    val fragment: SetSchoolFragment,
) : View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (trackClicks) logDebugClick()
        val currentMillis = SystemClock.uptimeMillis()
        if (ClickTimeTracker.getClickInterval(targetView, currentMillis) > debounceMillis || targetView is Checkable) {
            targetView.recordClickTime(currentMillis)
            if (trackDebounced) logDebugClick()
            // With an empty name nothing is saved, and the return skips both the loading state and
            // the update call.
            if (fragment.viewModel.schoolName.isEmpty()) {
                fragment.activity?.finish()
                return
            }
            fragment.view?.findViewById<View>(R.id.viewDone)!!.setVisible(false)
            fragment.view?.findViewById<View>(R.id.viewLoading)!!.setVisible(true)
            // Each accepted tap starts a new update and attaches a new SchoolAddedObserver.
            fragment.viewModel.updateSchool()
                .observe(fragment, SchoolAddedObserver(fragment))
        }
    }
}
