/*
 * Hosts PfpCapturePreviewFragment in a portrait screen reached by the "/pfp/capture_preview"
 * route, entering from the right and leaving to the right. onCreate forwards the Bundle that
 * PfpProviderImpl nests under "arg_capture_preview_data_key", or an empty one when absent, then
 * subscribes its own snap-finish, pre-enter-room and launch-room consumers on the main thread. Its
 * INITIAL_STATUS constant is also used by PfpCameraActivity.
 */
package com.maverick.pfp.activity

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.core.os.bundleOf
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseActivity
import com.maverick.base.event.LaunchRoomEvent
import com.maverick.base.event.SnapFinishEvent
import com.maverick.base.kotlin_ext.addFragment
import com.maverick.base.kotlin_ext.bindToLifecycle
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.widget.tools.PreEnterRoomEvent
import com.maverick.lobby.R
import com.maverick.pfp.fragment.PfpCapturePreviewFragment
import app.pfp.listeners.CaptureLaunchRoomConsumer
import app.pfp.listeners.CapturePreEnterRoomConsumer
import app.pfp.listeners.CaptureSnapFinishConsumer
import io.reactivex.android.schedulers.AndroidSchedulers
import statusbar.StatusBarHelper

@Route(path = "/pfp/capture_preview")
class PfpCapturePreviewActivity : BaseActivity() {
    companion object {
         /**
          * 0 as an animation resource means no animation for that side of the transition, and the
          * same 0 is passed as the status bar color argument.
          */
         const val INITIAL_STATUS = 0
    }

    override fun finish() {
        super.finish()
            // Called after super.finish so this exit transition replaces the default one for this
            // close.
            overridePendingTransition(INITIAL_STATUS, R.anim.activity_screen_to_right_anim)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pfp_capture_preview)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        StatusBarHelper.applyStatusBar(this, colorPrimary = INITIAL_STATUS)
            // Set after setContentView and before the fragment is added; this screen slides in
            // from the right while the previous screen gets no exit animation.
            overridePendingTransition(R.anim.activity_right_to_screen_anim, INITIAL_STATUS)
        addFragment(
            R.id.viewContainer, PfpCapturePreviewFragment::class.java,arguments=intent?.
            getBundleExtra("arg_capture_preview_data_key")?:bundleOf(),
            tag ="PfpCapturePreviewFragment"
        )

        RxBus.getInstance().toObservable(SnapFinishEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CaptureSnapFinishConsumer(this))
            .bindToLifecycle(this)
        RxBus.getInstance().toObservable(PreEnterRoomEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CapturePreEnterRoomConsumer(this))
            .bindToLifecycle(this)
        RxBus.getInstance().toObservable(LaunchRoomEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CaptureLaunchRoomConsumer(this))
            .bindToLifecycle(this)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    override fun isInAppNotificationEnabled(): Boolean = false
}
