package com.maverick.soundcloud.controller

import com.maverick.base.kotlin_ext.isMainThread
import app.event.MediaItemAddEvent
import io.reactivex.functions.Consumer

internal class CounterIncrementConsumer(
    private val controller: SoundCloudUiController
) : Consumer<MediaItemAddEvent> {

    override fun accept(event: MediaItemAddEvent) {
        controller.viewModel.run {
            // The counter must already hold a value, or this throws and the increment is lost.
            val value = counter.value
                ?: throw NullPointerException("MutableLiveData<${Int::class.javaObjectType}> not contain value.")
            // Writes directly on the main thread so the new value is readable at once; other
            // threads must post it.
            if (isMainThread()) {
                counter.value = value + 1
            } else {
                counter.postValue(value + 1)
            }
        }
    }
}
