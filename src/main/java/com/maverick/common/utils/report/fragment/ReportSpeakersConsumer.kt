/*
 * Reacts to each ReportSpeakersEvent for ReportUsersDialogFragment. It shows either the Skip or
 * the Next text depending on whether any users are chosen, refreshes the whole user list, and
 * attaches a new Next click listener that carries this event. The Skip/Next switch uses the
 * visible helper, which sets the Skip visibility and returns the Next view.
 */
package com.maverick.common.utils.report.fragment

import android.view.View
import android.widget.TextView
import com.maverick.base.event.ReportSpeakersEvent
import com.maverick.base.kotlin_ext.visible
import com.maverick.lobby.R
import app.report.ui.ReportUsersAdapter
import io.reactivex.functions.Consumer

class ReportSpeakersConsumer(
    private val rootView: View,
    private val reportAdapter: ReportUsersAdapter,
    private val fragment: ReportUsersDialogFragment,
) : Consumer<ReportSpeakersEvent> {
    override fun accept(event: ReportSpeakersEvent) {
        // When the chosen map has entries, Skip is hidden and Next is shown; when it is empty, the
        // reverse happens. Exactly one of the two is visible after each event.
        if (event.choseUsersMap.isNotEmpty()) {
            val textSkip = rootView.findViewById<TextView>(R.id.textSkip)
            val textNext = visible(textSkip, "textSkip", textSkip, false, rootView, R.id.textNext) as TextView
            textNext.visible = true
        } else {
            val textSkip = rootView.findViewById<TextView>(R.id.textSkip)
            val textNext = visible(textSkip, "textSkip", textSkip, true, rootView, R.id.textNext) as TextView
            textNext.visible = false
        }
        reportAdapter.notifyDataSetChanged()
        // The Next listener is replaced on every event, so a tap on Next always acts on the most
        // recent event. Its taps are throttled at 500 ms.
        rootView.findViewById<TextView>(R.id.textNext).apply {
            setOnClickListener(
                ReportSpeakersDialogClickListener(
                    debug = false,
                    view = this,
                    clickIntervalMillis = 500,
                    trackClick = false,
                    speakersEvent = event,
                    dialogFragment = fragment
                )
            )
        }
    }
}
