/*
 * Handles a tap that clears the background, once the shared debounce check lets it through. It
 * checks the network, then picks a group clear or a room clear from the activity's comeFrom value.
 * Before it launches the clear as a coroutine in the activity's lifecycleScope, it turns off
 * clicks on the root and the three action texts and sets the clearing state, so the screen is
 * locked while the closure runs.
 */
package com.maverick.custombg.activity

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.http.NetworkUtil
import com.maverick.base.kotlin_ext.ContextExtCalls
import com.maverick.base.kotlin_ext.ViewExtCalls
import com.maverick.lobby.R
import kotlinx.coroutines.launch
import toast.ToastUtils

class CleanRoomBgClickListener(val enableLog: Boolean,
                               val view: View,
                               val debounceInterval: Long,
                               val enableTrace: Boolean,
                               val activity: SelectRoomBgActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (enableLog) {
            ContextExtCalls.logClick(0L, 0, 0, 7)
        }
        // The same timestamp goes to both ClickTimeTracker.lastClickTime and
        // ViewExtCalls.recordClick.
        val currentTime = SystemClock.uptimeMillis()
        val lastTime = ClickTimeTracker.lastClickTime(view, currentTime)
        // Debounce: go on once the interval has passed; checkable views always go on
        if ((lastTime > debounceInterval) || view is Checkable) {
            ViewExtCalls.recordClick(view, currentTime)
            if (enableTrace) {
                ContextExtCalls.logClick(0L, 0, 0, 7)
            }
            // The cast only asserts the type. If the bound view is not a TextView, it throws
            // ClassCastException after the click has already been recorded.
            view as TextView
            activity.run {
                // run is inline, so this return leaves onClick itself. With no network, an error
                // toast is shown and nothing is locked or launched.
                if (!NetworkUtil.isNetworkAvailable()) {
                    ToastUtils.showError(this, getString(R.string.Error_NetworkUnvailable))
                    return
                }
                // A comeFrom of 1 selects the group background clear, and any other value selects
                // the room clear. Both branches check the network again and then lock the same
                // views in the same order.
                if (comeFrom == 1) {
                    if (!NetworkUtil.isNetworkAvailable()) {
                        ToastUtils.showError(
                            this, getString(R.string.Error_NetworkUnvailable)
                        )
                        return
                    }
                    // Clicks are turned off before setClearingState and the launch, so these views
                    // stop taking taps before the clear starts.
                    findViewById<RelativeLayout>(R.id.root).isClickable = false
                    findViewById<TextView>(R.id.textDone).isClickable = false
                    findViewById<TextView>(R.id.textTakePhoto).isClickable = false
                    findViewById<TextView>(R.id.textChooseFromAlbum).isClickable = false
                    setClearingState(true)
                    // The closure gets the activity and runs in its lifecycleScope, so it is
                    // cancelled if the activity is destroyed.
                    lifecycleScope.launch(block = SelectRoomBgActivityCleanGroupBgActionClosure(this))
                } else {
                    if (!NetworkUtil.isNetworkAvailable()) {
                        ToastUtils.showError(this, getString(R.string.Error_NetworkUnvailable))
                        return
                    }
                    findViewById<RelativeLayout>(R.id.root).isClickable = false
                    findViewById<TextView>(R.id.textDone).isClickable = false
                    findViewById<TextView>(R.id.textTakePhoto).isClickable = false
                    findViewById<TextView>(R.id.textChooseFromAlbum).isClickable = false
                    setClearingState(true)
                    // This is the room version of the group launch above, with the same locked
                    // views and clearing state.
                    lifecycleScope.launch(block = SelectRoomBgActivityCleanRoomBgActionClosure(this))
                }

            }
        }
    }
}
