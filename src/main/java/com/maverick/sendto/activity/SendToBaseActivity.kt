/*
 * Hosts a send-to screen: it reads a SendToDataEntity from the launching intent and passes it,
 * under the same key, to a SendToFragment added to R.id.content. An open mark in
 * PopupRoomInviteManager is set on create and cleared in finish, and create and finish events are
 * posted on RxBus. While alive, the activity finishes itself when any of five room or snap events
 * arrives. For room photo share sources, it reports pause and resume to video playback through
 * delayed events.
 */
package com.maverick.sendto.activity

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import statusbar.StatusBarHelper
import com.maverick.base.component.BaseActivity
import com.maverick.base.entity.RoomPhotoPlayVideoOnPauseEvent
import com.maverick.base.entity.RoomPhotoPlayVideoOnResumeEvent
import com.maverick.base.entity.snapshot.SendToDataEntity
import com.maverick.base.entity.snapshot.isFromPeekSource
import com.maverick.base.entity.snapshot.isFromRoomPhotoShareSource
import com.maverick.base.event.JoinRoomEvent
import com.maverick.base.event.JoinRoomFromCallEvent
import com.maverick.base.event.LaunchRoomEvent
import com.maverick.base.event.SendToActivityCreateEvent
import com.maverick.base.event.SendToActivityFinishEvent
import com.maverick.base.event.SnapFinishEvent
import com.maverick.base.kotlin_ext.bindToLifecycle
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.AmplitudeTracker
import com.maverick.base.widget.tools.PopupRoomInviteManager
import com.maverick.base.widget.tools.PreEnterRoomEvent
import com.maverick.lobby.R
import com.maverick.sendto.fragment.SendToFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open class SendToBaseActivity : BaseActivity() {

    var fragment: SendToFragment? = null
    var sendToEntity: SendToDataEntity? = null

    companion object {
        const val DEFAULT_INT = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate so the entity is available for tracking, the status bar
        // colour and the fragment arguments.
        sendToEntity = intent?.extras?.getParcelable("arg_send_to_data_entity")
        sendToEntity?.apply {
            if (isFromPeekSource()) {
                AmplitudeTracker.trackEvent("rollcall_enter_sendto")
            }
        }
        PopupRoomInviteManager.setOpenSendToActMark()
        super.onCreate(savedInstanceState)
        StatusBarHelper().apply {
            // The also block returns its receiver, so the elvis branch runs only when the source
            // is not room photo share; that case gets black instead of color_FF222222.
            sendToEntity?.takeIf{it.isFromRoomPhotoShareSource()}?.also {
                setStatusBarColor(this@SendToBaseActivity, resources.getColor(R.color.color_FF222222), 1)
            }?: setStatusBarColor(this@SendToBaseActivity, resources.getColor(R.color.colorBlack), 1)
            setStatusBarMode(this@SendToBaseActivity, true)
        }
        setContentView(R.layout.activity_send_to)
        // Passing 0 as the exit animation leaves the previous screen unanimated while this one
        // slides in from the right.
        overridePendingTransition(R.anim.activity_right_to_screen_anim, DEFAULT_INT)

        //fragment to activity
        val data = sendToEntity
        fragment = SendToFragment().apply {
            arguments = bundleOf("arg_send_to_data_entity" to data)
        }

        supportFragmentManager.beginTransaction().apply {
            // The non-null assertion holds because fragment was assigned just above.
            add(R.id.content, fragment!!, SendToFragment.tag)
            commit()
        }
        RxBus.getInstance().post(SendToActivityCreateEvent())
        // Each subscription is bound to the lifecycle, so it ends with the activity.
        RxBus.getInstance().toObservable(SnapFinishEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { finish() }
            .bindToLifecycle(this)
        RxBus.getInstance().toObservable(JoinRoomEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { finish() }
            .bindToLifecycle(this)
        RxBus.getInstance().toObservable(PreEnterRoomEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { finish() }
            .bindToLifecycle(this)
        RxBus.getInstance().toObservable(LaunchRoomEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { finish() }
            .bindToLifecycle(this)
        RxBus.getInstance().toObservable(JoinRoomFromCallEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { finish() }
            .bindToLifecycle(this)
    }

    override fun isInAppNotificationEnabled(): Boolean = false

    /**
     * super is not called, so back closes the screen only if the fragment's closeActivity does.
     */
    override fun onBackPressed() {
        fragment?.closeActivity()
    }

    /**
     * The mark is reset and peek cleanup runs before the finish event is posted; the exit
     * animation is set after super.finish.
     */
    override fun finish() {
        PopupRoomInviteManager.resetOpenSendToActMark()
        fragment?.cleanPeekSourceWhenDoNothing()
        fragment?.disposables?.isDisposed
        RxBus.getInstance().post(SendToActivityFinishEvent())
        super.finish()
        overridePendingTransition(DEFAULT_INT, R.anim.activity_screen_to_right_anim)
    }

    override fun onPause() {
        sendToEntity?.takeIf{it.isFromRoomPhotoShareSource()}?.also {
            // The post waits 500 ms inside lifecycleScope, so it is cancelled if the activity is
            // destroyed first.
            lifecycleScope.launch {
                delay(500L)
                RxBus.getInstance().post(RoomPhotoPlayVideoOnPauseEvent(sendToEntity?.path?:""))
            }
        }
        super.onPause()
    }

    override fun onResume() {
        sendToEntity?.takeIf{it.isFromRoomPhotoShareSource()}?.also {
            lifecycleScope.launch {
                delay(500L)
                RxBus.getInstance().post(RoomPhotoPlayVideoOnResumeEvent(sendToEntity?.path?:""))
            }
        }
        super.onResume()
    }
}
