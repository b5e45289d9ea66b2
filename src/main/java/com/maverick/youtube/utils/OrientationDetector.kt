/*
 * Switches a YouTubePlayerView in and out of full screen as the device rotates while a video
 * plays. It observes its fragment's lifecycle: onStart subscribes to heartbeat events that call
 * updateOrientationListener, which turns the rotation listener on only when playing, the room is
 * not minimized, MainActivity is running and system auto-rotate is on. onStop unsubscribes and
 * turns detection off. setPlayerView must be called before rotations have any effect, and
 * onDestroy forces the activity back to portrait.
 */
package com.maverick.youtube.utils

import android.content.pm.ActivityInfo
import android.provider.Settings
import androidx.annotation.MainThread
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.maverick.base.component.BaseActivity
import com.maverick.base.component.BaseFragment
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppContext
import com.maverick.base.util.HeartBeatEvent
import com.maverick.base.util.StringUtils
import com.maverick.common.youtube.YouTubePlayerViewModel
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class OrientationDetector(
    private val fragment: BaseFragment,
    private val playerViewModel: YouTubePlayerViewModel
) : DefaultLifecycleObserver {

    private var subscription: Disposable? = null

    private var playerView: YouTubePlayerView? = null

    private val orientationListener: OrientationEventListener

    /**
     * While false, updateOrientationListener returns without changes; onStop clears it, and only
     * setDetectionEnabled(true) sets it again.
     */
    private var enabled = true

    init {
        fragment.lifecycle.addObserver(this)
        orientationListener =
            object : OrientationEventListener(fragment.requireActivity()) {
                // Acts only while playing: rotation 90 enters full screen and any other value,
                // such as 0 or 270, exits; the view's rotation is reset to 0 either way.
                override fun onRotationChanged(angle: Int, currentRotation: Int) {
                    if (playerViewModel.isPlaying) {
                        when (currentRotation) {
                            90 -> {
                                playerView?.enterFullScreen()
                                playerView?.rotation = 0f
                            }
                            else -> {
                                playerView?.exitFullScreen()
                                playerView?.rotation = 0f
                            }
                        }
                    }
                }
            }
    }

    @MainThread
    fun updateOrientationListener() {
        if (!enabled) {
            return
        }
        if (playerViewModel.isPlaying) {
            // A minimized room or a MainActivity that is not running turns the listener off.
            if (playerViewModel.isRoomMinimized2 || !StringUtils.isActivityRunning("com.maverick.main.activity.MainActivity")) {
                orientationListener.disable()
            } else {
                // The auto-rotate setting is read with a default of 0, so a missing setting counts
                // as off.
                if (Settings.System.getInt(
                        AppContext.getContext().contentResolver,
                        Settings.System.ACCELEROMETER_ROTATION,
                        0
                    ) == 1
                ) {
                    // If the sensor cannot detect orientation, the listener is left in whatever
                    // state it already had.
                    if (orientationListener.canDetectOrientation()) {
                        orientationListener.enable()
                    }
                } else {
                    orientationListener.disable()
                }

            }
        } else {
            orientationListener.disable()
        }
    }

    /**
     * The player whose full screen follows the device orientation.
     */
    fun setPlayerView(playerView: YouTubePlayerView) {
        this.playerView = playerView
    }

    /**
     * Disabling also stops the listener at once; enabling does not start it, since the next
     * updateOrientationListener call decides that.
     */
    fun setDetectionEnabled(enabled: Boolean) {
        this.enabled = enabled
        if (!enabled) {
            orientationListener.disable()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        (fragment.activity as BaseActivity).requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * Heartbeats re-check the listener state while playing. Subscribed here and disposed in
     * onStop so events arrive only while started.
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onCreate(owner)
        subscription = RxBus.getInstance()
            .toObservable(HeartBeatEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Heartbeats received while nothing plays change nothing; the listener stays as it
                // was.
                if (playerViewModel.isPlaying) {
                    updateOrientationListener()
                }
            }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onDestroy(owner)
        subscription?.dispose()
        subscription = null
        // After a stop, heartbeats from a later onStart do nothing until setDetectionEnabled(true)
        // is called.
        setDetectionEnabled(false)
    }
}
