/*
 * Shows a vertical calendar list that opens at its last item, and closes itself when the header is
 * tapped. On first view creation it sets up the RecyclerView with a CalendarAdapter built from the
 * fragment-scoped JoinDateViewModel. It then attaches CalendarScrollListener and subscribes
 * RefreshAllConsumer to ViewModelEvent posts on RxBus, bound to the fragment's lifecycle. Only
 * after that does it ask the activity-shared MemoryViewModel to fetch the memory list.
 */
package com.maverick.memory.fragment

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import memory.calendar.CalendarAdapter
import app.memory.calendar.RefreshAllConsumer
import calendarscroll.CalendarScrollListener
import app.membership.JoinDateViewModel
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.kotlin_ext.bindToLifecycle
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.performFeedback
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.AmplitudeTracker
import com.maverick.base.thirdparty.amplitude.MemoryAmp
import com.maverick.base.util.LogUtil
import com.maverick.common.viewmodel.MemoryViewModel
import com.maverick.common.viewmodel.ViewModelEvent
import com.maverick.lobby.R
import com.maverick.memory.widget.MemoryCalendarHeader
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import io.reactivex.android.schedulers.AndroidSchedulers

class MemoryCalendarFragment : BaseSwipeBackFragment() {
    /**
     * Scoped to the host activity, so other fragments of that activity get the same instance and
     * the fetch it holds.
     */
    internal val memoryViewModel: MemoryViewModel by activityViewModels()
    val calendarViewModel: JoinDateViewModel by viewModels()
    /**
     * One manager instance is kept for the fragment and handed to the calendar list in
     * onFirstViewCreated2.
     */
    private val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

    override fun getLayoutId(): Int {
        return R.layout.fragment_memory_calendar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AmplitudeTracker.track("EnterMyMemoriesCalendar")
        LogUtil.info(MemoryAmp.TAG, "enterMyMemoriesCalendarReport()---  ")

    }

    override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {
        val adapter = CalendarAdapter(calendarViewModel)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewCalendar).run {
            setHasFixedSize(true)
            layoutManager = this@MemoryCalendarFragment.layoutManager
            setAdapter(adapter)
            // A transparent 26 dp divider after every item, the last included, adds spacing
            // without any visible line.
            addItemDecoration(HorizontalDividerItemDecoration.Builder(context).run {
                colorResId(R.color.transparent)
                size(26.dp)
                showLastDivider()
                build()
            })
        }

        // Starts the list at its final adapter position instead of the top.
        requireView().findViewById<RecyclerView>(R.id.recyclerViewCalendar)
            .scrollToPosition(adapter.itemCount - 1)

        requireView().findViewById<RecyclerView>(R.id.recyclerViewCalendar)
            .addOnScrollListener(CalendarScrollListener(this))

        // Events are delivered on the main thread, so the consumer can update views directly.
        RxBus.getInstance()
            .toObservable(ViewModelEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RefreshAllConsumer(this))
            .bindToLifecycle(this)

        // The arguments give no feedback on every tap, a 500 ms window and no feedback on accepted
        // taps.
        requireView().findViewById<View>(R.id.viewMemoryCalendarHeader).let { header ->
            header.setOnClickListener(DebouncedClickListener(false, header, 500L, false, this))
        }

        // Runs last, after the adapter and the event subscription are in place.
        memoryViewModel.fetchMemoryList("")
    }

    // Ignores repeated clicks within debounceMillis, except on checkable views.
    class DebouncedClickListener(
        val feedbackOnEveryClick: Boolean,
        val targetView: View,
        val debounceMillis: Long,
        val feedbackOnAccepted: Boolean,
        val fragment: MemoryCalendarFragment
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            ClickLogUtil.logViewClick(
                view,
                "it.toString()",
                "APP_CLICK_TAG"
            )
            // This runs before the time check, so it fires even for taps that are then ignored.
            if (feedbackOnEveryClick) {
                performFeedback()
            }
            // Uptime is monotonic, so wall-clock changes cannot open or close the window.
            val currentTimeMillis = SystemClock.uptimeMillis()
            // With a debounceMillis of 500, a value of 300 from the tracker is rejected and 600 is
            // accepted, while Checkable views are always accepted.
            if (ClickTimeTracker.getLastClickTime(
                    targetView,
                    currentTimeMillis
                ) > debounceMillis || targetView is Checkable
            ) {
                // Only accepted clicks update the stored time, so ignored taps do not extend the
                // window.
                targetView.setLastClickTime(currentTimeMillis)
                if (feedbackOnAccepted) {
                    performFeedback()
                }

                // targetView must be a MemoryCalendarHeader, otherwise this cast throws before
                // navigateUp runs.
                with(targetView as MemoryCalendarHeader) {
                    fragment.navigateUp()
                }
            }
        }
    }
}
