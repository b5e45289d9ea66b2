/*
 * An RxJava consumer that adds one to the view model's page index for each media-item-add event it
 * receives.
 */
package com.maverick.soundcloud.controller

import com.maverick.base.kotlin_ext.isMainThread
import app.event.MediaItemAddEvent
import io.reactivex.functions.Consumer

internal class CounterIncrementConsumer(
    private val controller: SoundCloudUiController
) : Consumer<MediaItemAddEvent> {

    override fun accept(event: MediaItemAddEvent) {
        controller.viewModel.run {
            // If pageIndex holds no value this throws, so the page index must be set before any
            // event arrives.
            val value = pageIndex.value
                ?: throw NullPointerException("MutableLiveData<${Int::class.javaObjectType}> not contain value.")
            // Off the main thread, postValue queues the update, so a read made right after still
            // sees the old value.
            if (isMainThread()) {
                pageIndex.value = value + 1
            } else {
                pageIndex.postValue(value + 1)
            }
        }
    }
}
