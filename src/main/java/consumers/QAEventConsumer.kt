package consumers

import com.maverick.profile.qa.ChooseQAListAct
import events.QAEditEvent
import io.reactivex.functions.Consumer

/**
 * A question picked in the list was answered (the edit screen posts the event and closes itself):
 * the list closes too, so the user is back on the screen that opened it.
 */
class QAEventConsumer(private val activity: ChooseQAListAct) : Consumer<QAEditEvent> {

    override fun accept(event: QAEditEvent) {
        activity.finish()
    }
}
