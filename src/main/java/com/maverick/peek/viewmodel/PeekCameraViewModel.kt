/*
 * Holds the camera screen's observable UI flags in one state object and changes them from commands
 * and lifecycle callbacks. The two command holders wrap actions that keep a reference to this view
 * model and read its state only when called, raising the preview or caption flag. When created, a
 * launched coroutine waits 1.5 seconds and then hides the splash flag.
 */
package com.maverick.peek.viewmodel

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.maverick.base.component.BaseViewModel
import com.maverick.base.kotlin_ext.isMainThread
import binding.Action
import binding.ActionHolder
import kotlinx.coroutines.delay

class PeekCameraViewModel(application: Application) : BaseViewModel(application) {

    class PeekCameraState {
        val cameraMode = MutableLiveData<Int>()

        //预览界面是否显示
        val previewVisible = MutableLiveData(false)

        //文字弹窗界面是否显示
        val captionVisible = MutableLiveData<Boolean>()

        //闪屏界面是否显示
        val splashVisible = MutableLiveData(true)

        // 当前摄像头朝向, 0 表示尚未选择
        val lensFacing = MutableLiveData<Int>()

        // 拍照事件
        val takePhotoEvent = MutableLiveData<Boolean>()

        // 为 true 时关闭页面
        val finishEvent = MutableLiveData<Boolean>()
    }

    val state = PeekCameraState()

    /**
     * Flips the mode between 1 and 0: a value of 1 becomes 0, and anything else, including an
     * unset null, becomes 1.
     */
    fun toggleCameraMode() {
        // setValue on the main thread, postValue from any other thread
        if (state.cameraMode.value == 1) {
            if (isMainThread()) state.cameraMode.value = 0 else state.cameraMode.postValue(0)
        } else {
            if (isMainThread()) state.cameraMode.value = 1 else state.cameraMode.postValue(1)
        }
    }

    val previewCommand = ActionHolder<Action>(PreviewFlagAction(this))

    val captionCommand = ActionHolder<Action>(CaptionFlagAction(this))

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        launch(block = {
            delay(1500)
            state.splashVisible.postValue(false)
        })
    }
}
