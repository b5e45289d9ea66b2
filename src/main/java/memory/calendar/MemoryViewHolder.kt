/*
 * Holds one memory month view and opens the memory share screen when it is tapped. The click
 * handler uses data, which the adapter sets on every bind, to look up the feeds for that day. It
 * drops repeat taps within 500 ms and launches the share for the first feed with a shared-element
 * transition.
 */
package memory.calendar

import android.app.Activity
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import androidx.core.app.ActivityOptionsCompat
import androidx.recyclerview.widget.RecyclerView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.kotlin_ext.setViewTime
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.base.modules.ShareThirdModule
import com.maverick.base.thirdparty.amplitude.AmplitudeTracker
import com.maverick.base.thirdparty.amplitude.MemoryAmp
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R
import com.maverick.memory.manager.MemoryDataManager
import com.maverick.memory.widget.MemoryMonthView

class MemoryViewHolder(
    parent: ViewGroup,
    itemView: View = LayoutInflateUtil.inflate2(
        parent,
        R.layout.item_month_view,
        parent,
        false,
        "<init>"
    )
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Set by MemoryAdapter on bind; a click before any bind would throw because the property is
     * still uninitialized.
     */
    lateinit var data: DayItem


    init {
        itemView.apply {
            val monthView = findViewById<MemoryMonthView>(R.id.viewMemoryMonth)
            monthView.setOnClickListener {
                ClickLogUtil.logClick(it, "it.toString()", "APP_CLICK_TAG")
                if (false) {
                    vibrate()
                }
                val clickTime = SystemClock.uptimeMillis()
                val millis = ClickTimeTracker.elapsedSinceLastClick(monthView, clickTime)
                // Ignore repeated clicks within 500 ms
                if (millis > 500L || it is Checkable) {
                    // Recording this click's time makes the next click's elapsed time count from
                    // here.
                    setViewTime(monthView, clickTime)
                    if (false) {
                        vibrate()
                    }
                    // A null or empty feed list leaves the click without effect.
                    MemoryDataManager.getFeedsOnDate(data.dayId)?.let { u ->
                        if (u.isNotEmpty()) {
                            // The cast to Activity requires the view to sit in an Activity
                            // context. The transition starts from the picture view when it is
                            // present, and otherwise from the whole month view.
                            ShareThirdModule.getService().launchMemoryShare(
                                context,
                                u.first().feedId,
                                false, false,
                                ActivityOptionsCompat.makeSceneTransitionAnimation(
                                    itemView.context as Activity,
                                    findViewById<MemoryMonthView>(R.id.viewMemoryMonth).imageMemoryPicture
                                        ?: findViewById<MemoryMonthView>(R.id.viewMemoryMonth),
                                    ShareThirdModule.getService().memoryShareTransitionName()
                                ).toBundle()
                            )
                            // Tracked only when a share screen was launched.
                            AmplitudeTracker.trackEvent("EnterMyMemoriesDate")
                            LogUtil.i(MemoryAmp.TAG, "enterMyMemoriesDateReport()---  ")
                        }
                    }
                }
            }
        }
    }
}
