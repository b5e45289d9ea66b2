/*
 * Hosts PfpCameraFragment in a portrait screen that slides up from the bottom and is reached by
 * the "/pfp/camera" route. onCreate publishes this activity through a weak companion reference,
 * sets the open-camera mark on PopupRoomInviteManager, adds the fragment with an empty Bundle and
 * subscribes four RxBus consumers, one of them for camera state events, all observed on the main
 * thread. finish resets the mark before closing and slides down to the bottom, so the mark is set
 * and reset over this activity's life.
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
import com.maverick.base.widget.tools.PopupRoomInviteManager
import com.maverick.base.widget.tools.PreEnterRoomEvent
import com.maverick.lobby.R
import com.maverick.pfp.fragment.PfpCameraFragment
import app.pfp.listeners.CameraEventConsumer
import app.pfp.listeners.CameraLaunchRoomConsumer
import app.pfp.listeners.CameraPreEnterRoomConsumer
import app.pfp.listeners.CameraSnapFinishConsumer
import io.reactivex.android.schedulers.AndroidSchedulers
import java.lang.ref.WeakReference
import pfpevents.CameraStateEvent
import statusbar.StatusBarHelper

@Route(path = "/pfp/camera")
class PfpCameraActivity : BaseActivity() {
    companion object {
        /**
         * Weak so the static field does not keep a destroyed activity from being collected; set on
         * each onCreate, so it points at the most recently created instance.
         */
        var instance: WeakReference<PfpCameraActivity>? = null
    }

    override fun finish() {
        // Reset before super.finish so the mark set in onCreate is cleared whenever the screen is
        // closed through finish.
        PopupRoomInviteManager.resetOpenCameraActMark()
        super.finish()
        overridePendingTransition(
            PfpCapturePreviewActivity.INITIAL_STATUS,
            R.anim.activity_center_to_bottom_anim
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pfp_camera)
        instance = WeakReference(this)

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // Borrows PfpCapturePreviewActivity.INITIAL_STATUS, which is 0, for the status bar color
        // argument and for the unanimated side of both transitions.
        StatusBarHelper.applyStatusBar(this, colorPrimary = PfpCapturePreviewActivity.INITIAL_STATUS)
        PopupRoomInviteManager.setOpenCameraActMark()
        this.overridePendingTransition(
            R.anim.activity_bottom_to_center_anim,
            PfpCapturePreviewActivity.INITIAL_STATUS
        )
        addFragment(
            R.id.viewContainer,
            PfpCameraFragment::class.java,
            bundleOf(),
            tag = "PfpCameraFragment"
        )

        RxBus.getInstance().toObservable(SnapFinishEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CameraSnapFinishConsumer(this))
            .bindToLifecycle(this)
        RxBus.getInstance().toObservable(PreEnterRoomEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CameraPreEnterRoomConsumer(this))
            .bindToLifecycle(this)
        RxBus.getInstance().toObservable(LaunchRoomEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CameraLaunchRoomConsumer(this))
            .bindToLifecycle(this)
        RxBus.getInstance().toObservable(CameraStateEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CameraEventConsumer(this))
            .bindToLifecycle(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared reference only while it still points at this instance.
        if (instance?.get() === this) {
            instance?.clear()
        }
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    override fun isInAppNotificationEnabled(): Boolean = false

}
