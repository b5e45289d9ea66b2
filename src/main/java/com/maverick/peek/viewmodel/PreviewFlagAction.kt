/*
 * Sets the owning view model's preview flag to true, writing directly on the main thread and
 * posting otherwise.
 */
package com.maverick.peek.viewmodel

import com.maverick.base.kotlin_ext.isMainThread
import binding.Action

class PreviewFlagAction(private val viewModel: PeekCameraViewModel) : Action {

    override fun call() {
        val previewVisible = viewModel.state.previewVisible
        if (isMainThread()) previewVisible.value = true else previewVisible.postValue(true)
    }
}
