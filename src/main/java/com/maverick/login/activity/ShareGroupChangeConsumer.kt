/*
 * Any AddToCatchUpShareChangeToGroupShareEvent makes the activity call
 * createGroupBeforeShare(false). The event's fields are ignored.
 */
package com.maverick.login.activity

import com.maverick.base.event.AddToCatchUpShareChangeToGroupShareEvent
import io.reactivex.functions.Consumer

class ShareGroupChangeConsumer(private val activity: LoginShareGroupWithSmsActivity) :
    Consumer<AddToCatchUpShareChangeToGroupShareEvent> {
    override fun accept(event: AddToCatchUpShareChangeToGroupShareEvent) {
        activity.createGroupBeforeShare(false)
    }
}
