/*
 * Sets the owning view model's caption flag to true, writing directly on the main thread and
 * posting otherwise.
 */
package com.maverick.peek.viewmodel

import com.maverick.base.kotlin_ext.isMainThread
import binding.Action

class CaptionFlagAction(private val viewModel: PeekCameraViewModel) : Action {

    override fun call() {
        val captionVisible = viewModel.state.captionVisible
        if (isMainThread()) captionVisible.value = true else captionVisible.postValue(true)
    }
}
