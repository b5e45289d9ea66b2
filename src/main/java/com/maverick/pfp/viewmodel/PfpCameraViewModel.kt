package com.maverick.pfp.viewmodel

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.pfp.viewmodel.PfpCameraFieldAUpdater
import app.pfp.viewmodel.PfpCameraFieldCUpdater
import com.maverick.base.component.BaseViewModel
import binding.Action
import binding.ActionHolder

/**
 * Screen model for the camera step; capture and camera switching are exposed as bindable commands
 * rather than methods.
 */
class PfpCameraViewModel(application: Application) : BaseViewModel(application) {

    class CameraState {
        val captureInProgress = MutableLiveData<Boolean>()
        val countdown = MutableLiveData<Int?>()
        /**
         * Starts false so the flash reads as off before anything is set; the other two stay unset
         * until first posted.
         */
        val flashOn = MutableLiveData(false)
    }

    val state = CameraState()

    /**
     * One-off signals to the camera screen: the capture status to hand to the camera, a request to
     * take the profile video, and whether to close the screen.
     */
    class UiChange {
        val captureState = MutableLiveData<Int>()
        val takePfpEvent = MutableLiveData<Unit>()
        val finishEvent = MutableLiveData<Boolean>()
    }

    val uiChange = UiChange()

    /**
     * Each command holder takes an updater built around this view model.
     */
    val captureCommand = ActionHolder<Action>(PfpCameraFieldCUpdater(this))
    val switchCameraCommand = ActionHolder<Action>(PfpCameraFieldAUpdater(this))

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

}
