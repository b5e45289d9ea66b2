/*
 * Dismisses the fragment's option dialog, if one exists, when a report result event arrives; a
 * null event is accepted as well.
 */
package com.maverick.peek_ui.fragment

import com.maverick.base.event.ReportResultEvent

import io.reactivex.functions.Consumer

/**
 * @ClassName ReportResultConsumer
 */
class ReportResultConsumer(val fragment: PeekPreviewFragment) : Consumer<ReportResultEvent> {
    override fun accept(t: ReportResultEvent?) {
        fragment.optionDialogFragment?.dismiss()
    }
}
