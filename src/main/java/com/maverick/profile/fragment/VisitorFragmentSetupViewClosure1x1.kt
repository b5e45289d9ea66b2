/*
 * Lays out the visitor list vertically and, when blur is enabled, uses each finished layout pass
 * to log debug info and reschedule the fragment's blur update.
 */
package com.maverick.profile.fragment

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.kotlin_ext.debugInfo
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R

class VisitorFragmentSetupViewClosure1x1(val blurEnabled: Boolean,
                                         val visitorFragment: VisitorFragment,
                                         context: Context) :
    LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        if (blurEnabled) {
            LogUtil.i(visitorFragment.tagName, "showBlurBackground: debug " + debugInfo())
            // Once the blur has been updated, later layout passes leave it alone.
            if (!visitorFragment.isBlurUpdated) {
                // reschedule the blur so it runs once the list layout has settled
                visitorFragment.view?.findViewById<RecyclerView>(R.id.rvVisitorList)!!
                    .removeCallbacks(visitorFragment.blurUpdateRunnable)
                // Removing before posting keeps at most one pending run, so several layouts in
                // quick succession keep pushing it back and it fires 60 ms after the last one.
                visitorFragment.view?.findViewById<RecyclerView>(R.id.rvVisitorList)!!
                    .postDelayed(visitorFragment.blurUpdateRunnable, 60L)
            }
        }
    }
}
