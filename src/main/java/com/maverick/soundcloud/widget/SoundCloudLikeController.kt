/*
 * A like toggle for the currently playing SoundCloud track, built from two inflated image views:
 * one shown when the track is liked, one when it is not. onSwitchLike swaps them with scale
 * animations, and updateView picks the icon from the track's user_favorite flag. bindTo must run
 * before any click, because it attaches the listeners and hands them the SoundCloudUiController
 * they use to find the play controller. A click is debounced, flips the flag locally after the
 * swap animation, then sends the request on an IO thread; on failure it restores the flag and
 * re-syncs both views.
 */
package com.maverick.soundcloud.widget

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.animation.DecelerateInterpolator
import android.widget.Checkable
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.ViewScaleAnimator
import com.maverick.base.kotlin_ext.hapticFeedback
import com.maverick.base.kotlin_ext.updateClickTime
import com.maverick.base.kotlin_ext.visible
import com.maverick.base.thirdparty.soundcloud.model.TrackEntity
import com.maverick.base.util.LogUtil
import com.maverick.common.soundcloud.SoundCloudUtil
import com.maverick.lobby.R
import com.maverick.soundcloud.soundCloudService
import com.maverick.soundcloud.controller.SoundCloudUiController
import com.maverick.soundcloud.manager.SoundCloudPlaybackManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import soundcloud.isLoginSoundCloud

class SoundCloudLikeController @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) :
    ConstraintLayout(context, attributeSet) {
    /**
     * Assigned only in bindTo; reading it before that throws UninitializedPropertyAccessException.
     */
    lateinit var controller: SoundCloudUiController

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_sound_clound_like, this, true)
    }

    private fun getTrack(): TrackEntity? {
        return SoundCloudPlaybackManager.getCurrentTrack()
    }

    private fun getUserFavorite(): Boolean {
        // With no current track this yields false, so the unliked icon is chosen.
        return getTrack()?.user_favorite ?: false
    }

    /**
     * Shrinks the view to half its size, decelerating; the outgoing icon is left at 0.5
     * afterwards, which the guards in onSwitchLike rely on.
     */
    private fun hideScaleView(view: View): ViewPropertyAnimator {
        return ViewScaleAnimator.scaleAnimate(view, 0.5f, 0.5f, 100)
            .setInterpolator(DecelerateInterpolator())
    }

    private fun showScaleView(view: View): ViewPropertyAnimator {
        return ViewScaleAnimator.scaleAnimate(view, 1f, 1f, 100)
            .setInterpolator(DecelerateInterpolator())
    }

    /**
     * animationEnd runs once the incoming icon is back at full size; on the liked path this is
     * before the small pulse starts.
     */
    fun onSwitchLike(isLike: Boolean, animationEnd: () -> Unit = {}) {
        if (isLike) {
            // After a swap, the hidden icon stays at scale 0.5. So if the track is already liked,
            // imageUnLike is at 0.5 and a second call with true returns at once. The guard also
            // skips calls while a swap is mid-flight.
            if (findViewById<ImageView>(R.id.imageUnLike).scaleX != 1f) return
            hideScaleView(findViewById(R.id.imageUnLike)).withEndAction {
                findViewById<ImageView>(R.id.imageUnLike).visible(false)
                findViewById<ImageView>(R.id.imageLike).visible(true)
                showScaleView(findViewById<ImageView>(R.id.imageLike)).withEndAction {
                    animationEnd()
                    // The pulse goes to 1.2 and back to 1. While it runs, the liked icon's scale
                    // is not 1, so a call with false in that window returns without swapping.
                    findViewById<ImageView>(R.id.imageLike).animate().scaleX(1.2f).scaleY(1.2f).withEndAction {
                        findViewById<ImageView>(R.id.imageLike).animate().scaleX(1f).scaleY(1f)
                            .setInterpolator(DecelerateInterpolator()).start()
                    }.start()
                }.start()
            }.start()
        } else {
            // Mirror of the liked branch, without the pulse.
            if (findViewById<ImageView>(R.id.imageLike).scaleX != 1f) return
            hideScaleView(findViewById(R.id.imageLike)).withEndAction {
                findViewById<ImageView>(R.id.imageLike).visible(false)
                findViewById<ImageView>(R.id.imageUnLike).visible(true)
                showScaleView(findViewById(R.id.imageUnLike)).withEndAction {
                    animationEnd()
                }.start()
            }.start()
        }

    }

    /**
     * The liked icon gets the listener that unlikes, and the unliked icon gets the one that likes.
     */
    fun bindTo(controller: SoundCloudUiController) {
        this.controller = controller
        val imgLike = findViewById<ImageView>(R.id.imageLike)
        val imgUnLike = findViewById<ImageView>(R.id.imageUnLike)
        imgLike.setOnClickListener(LikeClickListener(target = imgLike, likeController = this, uiController = controller))
        imgUnLike.setOnClickListener(UnlikeClickListener(target = imgUnLike, likeController = this, uiController = controller))
    }

    /**
     * Attached to the liked icon, so a tap removes the like; unlike UnlikeClickListener, it does
     * not check the SoundCloud login.
     */
    class LikeClickListener(
        private val hapticBefore: Boolean = false,
        private val target: View,
        private val intervalMillis: Long = 500,
        private val hapticAfter: Boolean = false,
        val likeController: SoundCloudLikeController,
        val uiController: SoundCloudUiController
    ) : View.OnClickListener {
        override fun onClick(it: View) {
            ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
            if (hapticBefore) {
                hapticFeedback()
            }
            val time = SystemClock.uptimeMillis()
            // Ignore repeated clicks within intervalMillis, except on checkable views
            val lastClickTime = ClickTimeTracker.getLastClickTime(target, time)
            // The debounce is skipped only when the target view itself implements Checkable.
            if (lastClickTime <= intervalMillis && target !is Checkable) {
                return
            }
            // Stores this click time so a further tap inside the window is dropped.
            updateClickTime(target, time)
            if (hapticAfter) {
                hapticFeedback()
            }
            // The flag change and the request happen only inside animationEnd. If onSwitchLike
            // returns early on its guard, no request is sent and the flag stays as it was.
            likeController.onSwitchLike(false) {
                likeController.findViewById<ImageView>(R.id.imageLike)
                // The local track flag is set before the request so updateView reflects the new
                // state at once; if the request fails the flag is restored and the views re-synced.
                val track = SoundCloudPlaybackManager.getCurrentTrack()
                track?.user_favorite = false
                // The id is read when the request is built, inside the animation callback,
                // alongside the track captured just above.
                soundCloudService.unlikeTrack(SoundCloudPlaybackManager.getCurrentTrackId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({}, { error ->
                        LogUtil.debug("unlikeTrack failed------->$error")
                        // Restoring the flag first makes likeController.updateView call
                        // onSwitchLike(true), which animates the icon back to liked.
                        track?.user_favorite = true
                        (uiController.containerView?.findViewById<View>(R.id.viewPlayController) as? SoundCloudPlayController)?.updateView()
                        likeController.updateView()
                    })
                (uiController.containerView?.findViewById<View>(R.id.viewPlayController) as SoundCloudPlayController).updateView()
            }
        }
    }

    /**
     * Attached to the unliked icon, so a tap adds a like, but only for a user logged in to
     * SoundCloud.
     */
    class UnlikeClickListener(
        private val hapticBefore: Boolean = false,
        private val target: View,
        private val intervalMillis: Long = 500,
        private val hapticAfter: Boolean = false,
        val likeController: SoundCloudLikeController,
        val uiController: SoundCloudUiController
    ) : View.OnClickListener {
        override fun onClick(it: View) {
            ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
            if (hapticBefore) {
                hapticFeedback()
            }
            val time = SystemClock.uptimeMillis()
            // Ignore repeated clicks within intervalMillis, except on checkable views
            val lastClickTime = ClickTimeTracker.getLastClickTime(target, time)
            if (lastClickTime <= intervalMillis && target !is Checkable) {
                return
            }
            updateClickTime(target, time)
            if (hapticAfter) {
                hapticFeedback()
            }
            // When not logged in, only the login dialog is shown: no animation runs and the flag
            // is untouched.
            if (!isLoginSoundCloud()) {
                SoundCloudUtil.showSoundCloudLoginDialog(likeController.context)
            } else {
                likeController.onSwitchLike(true) {
                    likeController.findViewById<ImageView>(R.id.imageLike)
                    val track = SoundCloudPlaybackManager.getCurrentTrack()
                    // The flag is set before the request so the play controller refresh below
                    // shows the liked state at once.
                    track?.user_favorite = true
                    soundCloudService.likeTrack(SoundCloudPlaybackManager.getCurrentTrackId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({}, { error ->
                            LogUtil.debug("likeTrack failed------->$error")
                            // Reverting to false lets updateView swap the icon back to unliked.
                            track?.user_favorite = false
                            (uiController.containerView?.findViewById<View>(R.id.viewPlayController) as? SoundCloudPlayController)?.updateView()
                            likeController.updateView()
                        })
                    (uiController.containerView?.findViewById<View>(R.id.viewPlayController) as SoundCloudPlayController).updateView()
                }
            }
        }
    }

    /**
     * Because of the guards in onSwitchLike, nothing animates when the shown icon already matches
     * the flag.
     */
    fun updateView() {
        LogUtil.debug("user_favorite------->${getUserFavorite()}")
        onSwitchLike(getUserFavorite())
    }
}
