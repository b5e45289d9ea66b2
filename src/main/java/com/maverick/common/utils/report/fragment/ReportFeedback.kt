package com.maverick.common.utils.report.fragment

import android.widget.Toast
import androidx.annotation.StringRes
import com.maverick.base.thirdparty.amplitude.AmplitudeTracker
import com.maverick.base.util.AppContext

/** Tells the user why the report can't go on, e.g. no reason was picked. */
internal fun ReportError(@StringRes messageRes: Int) {
    val context = AppContext.context
    Toast.makeText(context, context.getString(messageRes), Toast.LENGTH_SHORT).show()
}

/** Records which reason the user chose for a report. */
internal fun Report_Reason(reason: String) {
    AmplitudeTracker.trackEvent("Report_Reason", AmplitudeTracker.buildEventProperties("reason" to reason))
}
