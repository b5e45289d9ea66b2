/*
 * Pushes each chat-tab change event, which may be null, into the chatTabChanged value held by the
 * activity's main view model.
 */
package com.maverick.main.ext

import com.maverick.base.event.ChatTabChangedEvent
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.main.activity.MainActivity
import io.reactivex.functions.Consumer

class ChatTabChangedConsumer(private val activity: MainActivity) : Consumer<ChatTabChangedEvent?>{

    override fun accept(t: ChatTabChangedEvent?) {
        activity.mainViewModel.chatTabChanged.apply {
            when {
                // Setting value directly is allowed only on the main thread; from any other
                // thread, postValue queues the update to be applied on the main thread.
                isMainThread() -> {
                    value = t
                }
                else -> {
                    postValue(t)
                }
            }
        }
    }

}
