/*
 * RxJava consumer that, for each DialogEvent, builds a new subtitle-only confirm dialog on the
 * activity and shows it with the event's subtitle.
 */
package com.maverick.main.ext

import app.event.DialogEvent
import com.maverick.base.widget.dialog.confirm.CommonConfirmOnlySubtitleDialog
import com.maverick.main.activity.MainActivity

class ShowConfirmSubtitleConsumer(private val activity:MainActivity):io.reactivex.functions.Consumer<DialogEvent> {
    override fun accept(dialogEvent: DialogEvent) {
        CommonConfirmOnlySubtitleDialog(activity).showDialog(
            dialogEvent.subtitle
        )
    }
}
