/*
 * Reports a failure to the view model: it turns the current view state into a copy carrying false
 * and the error, then calls the failure callback on the main thread.
 */
package com.maverick.common.group.viewmodel

import com.maverick.base.event.ViewStateEvent
import com.maverick.base.kotlin_ext.isMainThread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class GroupViewModelFetchGroupApplyListClosure5 constructor(
    private val model: GroupViewModel,
    private val onFailed: (Throwable) -> Unit
) : suspend (Throwable) -> Unit {
    override suspend fun invoke(throwable: Throwable) {
        model.viewStateLiveData.apply {
            // Throws if the live data holds no event yet, so a view state must be set before this
            // runs.
            val event = value?.copy(false, throwable)
                ?: throw NullPointerException("MutableLiveData<${ViewStateEvent::class.java.name}> not contain value.")
            // Setting value is only allowed on the main thread, so other threads post the event
            // instead.
            if (isMainThread()) {
                value = event
            } else {
                postValue(event)
            }
        }
        withContext(Dispatchers.Main) {
            onFailed(throwable)
        }
    }
}
