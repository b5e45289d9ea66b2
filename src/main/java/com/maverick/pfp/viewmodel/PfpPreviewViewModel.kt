/*
 * Holds the observable state and one-off signals for the profile-picture preview screens, along
 * with four bound commands. Preview flags live in PreviewState, album-preview signals in UiChange
 * and capture-preview signals in PfpEventHolder. Each command's ActionHolder is built around an
 * updater constructed with this view model.
 */
package com.maverick.pfp.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.pfp.viewmodel.PfpPreviewFieldAUpdater
import app.pfp.viewmodel.PfpPreviewFieldBUpdater
import app.pfp.viewmodel.PfpPreviewFieldCUpdater
import app.pfp.viewmodel.PfpPreviewFieldDUpdater
import com.maverick.base.component.BaseViewModel
import binding.Action
import binding.ActionHolder

class PfpPreviewViewModel(application: Application) : BaseViewModel(application) {

    /**
     * These are four separate Boolean flags rather than one status value, so nothing here stops
     * more than one from being true at once. Each starts with no value until it is first set.
     */
    class PreviewState {
        val isReady = MutableLiveData<Boolean>()
        val isSaving = MutableLiveData<Boolean>()
        val isError = MutableLiveData<Boolean>()
        val isSaved = MutableLiveData<Boolean>()
    }

    val state = PreviewState()

    /**
     * Signals to the album preview: leave the screen (heartCallback) or crop the selection
     * (confirmCallback).
     */
    class UiChange {
        val heartCallback = MutableLiveData<Unit>()
        val confirmCallback = MutableLiveData<Unit>()
    }

    val uiChange = UiChange()

    /**
     * Signals to the capture preview: the profile video was made or failed, or confirm was tapped.
     */
    class PfpEventHolder {
        // Each signal carries only Unit, so observers react to the fact that it was posted.
        // Because it is LiveData, an observer that subscribes later is handed the last posted
        // signal again.
        val compressSuccess = MutableLiveData<Unit>()
        val compressFailed = MutableLiveData<Unit>()
        val confirmClick = MutableLiveData<Unit>()
    }

    val pfpEventHolder = PfpEventHolder()

    val confirmCommand = ActionHolder<Action>(PfpPreviewFieldDUpdater(this))
    val retakeCommand = ActionHolder<Action>(PfpPreviewFieldBUpdater(this))
    val saveCommand = ActionHolder<Action>(PfpPreviewFieldAUpdater(this))
    val cancelCommand = ActionHolder<Action>(PfpPreviewFieldCUpdater(this))

}
