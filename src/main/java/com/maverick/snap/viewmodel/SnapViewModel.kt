/*
 * View model for the snap screen, holding SnapState LiveData flags and the commands the bound view
 * fires. Each command wraps an action that receives this view model. toggleModeCommand and
 * touchCommand both reach toggleMode, while toggleSecondModeAction changes secondMode alone.
 * onCreate starts a coroutine that hides visibleFlag after a delay.
 */
package com.maverick.snap.viewmodel

import android.app.Application
import android.view.MotionEvent
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.maverick.base.component.BaseViewModel
import com.maverick.base.kotlin_ext.isMainThread
import kotlinx.coroutines.delay
import binding.Action
import binding.ActionHolder
import binding.Consumer

class SnapViewModel(application: Application) : BaseViewModel(application) {

    val state = SnapState()
    val title = MutableLiveData<String>()
    val showHintCommand = ActionHolder<Action>(ShowHintAction(this))
    val showAllCommand = ActionHolder<Action>(ShowAllFlagsAction(this))
    val toggleModeCommand = ActionHolder<Action>(ToggleModeAction(this))
    val touchCommand: Consumer<MotionEvent> = TouchToggleListener(this)
    val toggleSecondModeCommand = ActionHolder<Action>(ToggleSecondModeAction(this))

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Clear the visible flag after a short delay.
        launch({
            delay(1500)
            // postValue is used because it is accepted on any thread the launched coroutine runs
            // on.
            state.visibleFlag.postValue(false)
        })
    }

    fun toggleMode() {
        val mode = state.modeLive.value
        // Null and 0 both count as "not 1". Starting from null, a toggle sets modeLive to 1 and
        // secondMode to 1, and the next toggle sets them to 0 and 2.
        if (mode == null || mode != 1) {
            val v1 = state.modeLive
            if (isMainThread()) v1.setValue(1) else v1.postValue(1)
            val v2 = state.secondMode
            if (isMainThread()) v2.setValue(1) else v2.postValue(1)
        } else {
            val v1 = state.modeLive
            if (isMainThread()) v1.setValue(0) else v1.postValue(0)
            val v2 = state.secondMode
            if (isMainThread()) v2.setValue(2) else v2.postValue(2)
        }
    }

    class SnapState {
        var hintShown = MutableLiveData(false)
        val secondFlagShown = MutableLiveData<Boolean>()
        val modeLive = MutableLiveData<Int>()
        val hintEnabled = MutableLiveData(false)
        /**
         * Starts at 2, which is the same value toggleMode writes when leaving mode 1.
         */
        val secondMode = MutableLiveData(2)
        val visibleFlag = MutableLiveData(true)
    }
}
