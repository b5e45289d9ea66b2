/*
 * Hosts PfpAlbumPreviewFragment in a portrait screen reached by the "/pfp/album_preview" route
 * that slides in from the right. onCreate sets the layout, adds the fragment into viewContainer
 * with the Bundle forwarded from the route, then subscribes three consumers to RxBus snap-finish,
 * pre-enter-room and launch-room events, each delivered on the main thread. finish mirrors the
 * entry animation by sliding out to the right.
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
import com.maverick.pfp.fragment.PfpAlbumPreviewFragment
import app.pfp.listeners.AlbumLaunchRoomConsumer
import app.pfp.listeners.AlbumPreEnterRoomConsumer
import app.pfp.listeners.AlbumSnapFinishConsumer
import io.reactivex.android.schedulers.AndroidSchedulers
import statusbar.StatusBarHelper

@Route(path = "/pfp/album_preview")
class PfpAlbumPreviewActivity : BaseActivity() {
    /**
     * INITIAL_STATUS is 0, passed as an animation id so one side of each transition runs with no
     * animation.
     */
    companion object {
         const val INITIAL_STATUS = 0
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(
            INITIAL_STATUS,
            R.anim.activity_screen_to_right_anim
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pfp_album_preview)

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        StatusBarHelper.applyStatusBar(this, colorPrimary = INITIAL_STATUS)
        // Called right after setContentView in onCreate so this opening transition replaces the
        // default one; this screen slides in from the right and the previous screen gets no exit
        // animation.
        this.overridePendingTransition(
            R.anim.activity_right_to_screen_anim,
            INITIAL_STATUS
        )
        // The Bundle arrives under the key PfpProviderImpl uses; without it an empty Bundle is
        // passed, so the fragment never receives null arguments.
        addFragment(
            R.id.viewContainer, PfpAlbumPreviewFragment::class.java,
            arguments = intent?.getBundleExtra("arg_capture_preview_data_key")
                ?: bundleOf(),
            tag = "PfpAlbumPreviewFragment"
        )

        RxBus.getInstance().toObservable(SnapFinishEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(AlbumSnapFinishConsumer(this))
            .bindToLifecycle(this)
        RxBus.getInstance().toObservable(PreEnterRoomEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(AlbumPreEnterRoomConsumer(this))
            .bindToLifecycle(this)
        RxBus.getInstance().toObservable(LaunchRoomEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(AlbumLaunchRoomConsumer(this))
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
