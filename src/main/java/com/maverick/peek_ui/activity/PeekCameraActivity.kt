/*
 * Hosts the camera fragment and plays matched enter and exit transitions. onCreate records a weak
 * static reference to itself, sets a mark on the room-invite manager, picks the animation from the
 * entity in the nested launch bundle, adds the fragment with that bundle, and subscribes three
 * event-bus consumers. finish resets the mark and plays the exit half of the same animation, and
 * onDestroy drops the static reference.
 */
package com.maverick.peek_ui.activity

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import androidx.core.os.bundleOf
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseActivity
import com.maverick.base.entity.snapshot.SendToDataEntity
import com.maverick.base.event.LaunchRoomEvent
import com.maverick.base.event.SnapFinishEvent
import com.maverick.base.kotlin_ext.addFragment
import com.maverick.base.kotlin_ext.bindToLifecycle
import com.maverick.base.modules.peek_ui.EnterPeekCameraAmin
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.widget.tools.PopupRoomInviteManager
import com.maverick.base.widget.tools.PreEnterRoomEvent
import com.maverick.lobby.R
import com.maverick.peek_ui.fragment.PeekCameraFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import statusbar.StatusBarHelper
import java.lang.ref.WeakReference

@Route(path = "/peek_ui/camera")
class PeekCameraActivity : BaseActivity() {

    companion object {
        /**
         * Read by the service provider to tell whether a camera page is open; weak so it does not
         * keep a finished activity alive.
         */
        var instance: WeakReference<PeekCameraActivity>? = null
    }

    /**
     * Keeps this default when the launch bundle has no entity; finish reads it to choose the exit
     * animation matching the entry one.
     */
    var enterAnim = EnterPeekCameraAmin.SHOW_ANIM_DEFAULT

    fun getCameraData(): Bundle {
        // Falls back to an empty bundle when there is no intent or no extra, so callers never get
        // null.
        return intent?.getBundleExtra("arg_camera_data_key") ?: bundleOf()
    }

    override fun finish() {
        PopupRoomInviteManager.resetOpenCameraActMark()
        // The transition override comes right after super.finish() so it applies to this closing
        // transition.
        super.finish()
        when (enterAnim) {
            EnterPeekCameraAmin.SHOW_ANIM_FROM_TOP_TO_BOTTOM -> overridePendingTransition(
                0,
                R.anim.fragment_slide_out_top
            )
            EnterPeekCameraAmin.SHOW_ANIM_FROM_BOTTOM_TO_TOP -> overridePendingTransition(
                0,
                R.anim.activity_center_to_bottom_anim
            )
            EnterPeekCameraAmin.SHOW_ANIM_FROM_RIGHT_TO_LEFT -> overridePendingTransition(
                0,
                R.anim.activity_screen_to_right_anim
            )
            else -> {
                // Unrecognised values exit the same way as right-to-left.
                overridePendingTransition(
                    0,
                    R.anim.activity_screen_to_right_anim
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_peek_camera)

        instance = WeakReference(this)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        StatusBarHelper.setStatusBarColor(this, Color.TRANSPARENT, 1)
        PopupRoomInviteManager.setOpenCameraActMark()

        // The entity, if present, supplies enterAnim; otherwise the default stays.
        val bundle = getCameraData().getParcelable<SendToDataEntity>("arg_send_to_data_entity")
        if (bundle != null) {
            this.enterAnim = bundle.enterCameraAmin
        }
        when (enterAnim) {
            EnterPeekCameraAmin.SHOW_ANIM_FROM_TOP_TO_BOTTOM -> overridePendingTransition(
                R.anim.fragment_slide_in_top,
                0
            )
            EnterPeekCameraAmin.SHOW_ANIM_FROM_BOTTOM_TO_TOP -> overridePendingTransition(
                R.anim.activity_bottom_to_center_anim,
                0
            )
            EnterPeekCameraAmin.SHOW_ANIM_FROM_RIGHT_TO_LEFT -> overridePendingTransition(
                R.anim.activity_right_to_screen_anim,
                0
            )
            else -> {
                overridePendingTransition(
                    R.anim.activity_right_to_screen_anim,
                    0
                )
            }
        }
        // The fragment receives the same nested bundle, so it can read the entity under the same
        // key.
        addFragment(
            this,
            R.id.viewContainer,
            PeekCameraFragment::class.java,
            getCameraData(),
            PeekCameraFragment::class.java.simpleName
        )
        // Each subscription observes on the main thread and is tied to this activity by
        // bindToLifecycle; every consumer is given this activity.
        RxBus.getInstance().toObservable(SnapFinishEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SnapFinishConsumer(this))
            .bindToLifecycle(this)
        RxBus.getInstance().toObservable(PreEnterRoomEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PreEnterRoomConsumer(this))
            .bindToLifecycle(this)
        RxBus.getInstance().toObservable(LaunchRoomEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(LaunchRoomConsumer(this))
            .bindToLifecycle(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only cleared while it still refers to this activity, so a newer one's reference is kept.
        if (instance?.get() === this) {
            instance?.clear()
        }
    }

    override fun isInAppNotificationEnabled() = false

    override fun isSwipeBackEnabled() = false
}
