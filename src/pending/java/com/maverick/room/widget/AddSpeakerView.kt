/*
 * Shows a room tile that invites more speakers. It sizes its avatar area from the speaker-size
 * manager, sets its caption from the room manager and passes clicks to the action manager. It is
 * visible when the room has ended or has exactly one speaker. While it is visible, attached and
 * alone, a looping fade-and-pop animation cycles through three invite icons. The hasStarted flag
 * keeps that loop alive and cancelAnimation ends it; roomViewActionManager must be assigned before
 * bindTo, update or updateVisibility, because roomManager and the size manager are read through
 * it.
 */
package com.maverick.room.widget

import com.maverick.base.util.ViewUtils
import roomstate.RoomEndedState
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import com.maverick.base.modules.RoomModule
import com.maverick.base.widget.CoverView
import com.maverick.common.room.data.room_elements.AddSpeaker
import com.maverick.lobby.R
import com.maverick.room.manager.RoomManagerImpl
import com.maverick.room.manager.RoomViewActionManager
import com.maverick.room.utils.SpeakerImageSizePercentageManager
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.util.Logger
import kotlinx.android.synthetic.main.add_speaker_view.view.*

class AddSpeakerView
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
    ) : CoverView(context, attrs) {
        private val TAG = "AddSpeakerView"

        // True from startAnimation until cancelAnimation; every chained animation callback checks
        // it before scheduling the next phase, so clearing it ends the loop.
        private var hasStarted = false
        // Index into viewsToAnimate of the icon now shown; it wraps modulo the list size, 0 → 1 →
        // 2 → 0.
        private var indexOfAnimatedView = 0
        // Holds only the first fade-out phase; because View.animate() returns the same animator
        // for a view, cancelling it also stops whichever later phase is running.
        private var animatorOfAddFriend: ViewPropertyAnimator? = null
        // Reading it before assignment throws UninitializedPropertyAccessException, so it must be
        // set before any bind or update call.
        lateinit var roomViewActionManager: RoomViewActionManager

        // List order is the cycle order of the icons during the loop.
        private val viewsToAnimate: List<View>

        val roomManager: RoomManagerImpl get() = roomViewActionManager.roomManager

        private val speakerImageSizePercentageManager: SpeakerImageSizePercentageManager get() = roomViewActionManager.speakerImageSizePercentageManager

        init {
            LayoutInflater.from(context).inflate(R.layout.add_speaker_view, this, true)

            // Built after inflate because the synthetic child references only resolve once the
            // layout is attached to this view.
            viewsToAnimate = listOf(imageAddFriend, imageAddFriendBySnapchat, imageAddFriendBySms)
        }

        // Clears hasStarted before cancelling, so any callback that still fires sees false and
        // starts no new phase.
        private fun cancelAnimation() {
            hasStarted = false
            animatorOfAddFriend?.cancel()
            onAnimationCanceled()
        }

        // Read fresh from the room service on every access, never cached.
        private val speakerCount: Int
            get() = RoomModule.getService().getRoomSpeakersCount()

        // Restores the resting frame that the next startAnimation expects: full opacity and scale,
        // index 0 and only the first icon visible.
        private fun onAnimationCanceled() {
            indexOfAnimatedView = 0
            viewAddFriend.alpha = 1f
            viewAddFriend.scaleX = 1f
            viewAddFriend.scaleY = 1f
            ViewUtils.setVisible(imageAddFriend, true)
            ViewUtils.setVisible(imageAddFriendBySnapchat, false)
            ViewUtils.setVisible(imageAddFriendBySms, false)
        }

        // One cycle: wait 1250 ms, fade to 0 and shrink to 0.5 in 400 ms, reappear to 0.8 in 360
        // ms with a strong overshoot, settle to 1 in 240 ms, then call itself again, so the cycle
        // is about 2250 ms.
        internal fun startAnimation() {
            val startAppearAnimation: () -> Unit = {
                viewAddFriend.animate().run {
                    startDelay = 0
                    duration = 360
                    alpha(1f)
                    scaleX(0.8f).scaleY(0.8f)
                    interpolator = OvershootInterpolator(11f)

                    withStartAction {
                        // The icon swap runs at the start of the reappear phase, while alpha is
                        // still 0, so the change is hidden.
                        if (hasStarted) {
                            indexOfAnimatedView = (indexOfAnimatedView + 1) % viewsToAnimate.size

                            viewsToAnimate.forEachIndexed { _, view ->
                                ViewUtils.setVisible(view, false)
                            }
                            ViewUtils.setVisible(viewsToAnimate[indexOfAnimatedView], true)
                        }
                    }
                    withEndAction {
                        viewAddFriend.animate().run {
                            startDelay = 0
                            duration = 240
                            scaleX(1f).scaleY(1f)
                            interpolator = OvershootInterpolator(3f)
                            withEndAction {
                                if (hasStarted) {
                                    // Restarts from an end callback of a later frame rather than
                                    // nesting calls, so the stack does not grow.
                                    startAnimation()
                                }
                            }
                        }
                    }
                }
            }
            // Set before the animator is built so its end callback sees true.
            hasStarted = true
            animatorOfAddFriend = viewAddFriend.animate().run {
                startDelay = 1250
                duration = 400
                alpha(0f)
                scaleX(0.5f).scaleY(0.5f)
                interpolator = AccelerateDecelerateInterpolator()
                withEndAction {
                    if (hasStarted) {
                        startAppearAnimation()
                    }
                }
            }
            animatorOfAddFriend?.start()
        }

        private fun updateAddFriendsText(speaker: AddSpeaker) {
            var textSizeSp = when (roomManager.addSpeakerStatus(speaker)) {
                4 -> 12f
                else -> 14f
            }
            when(roomManager.roomMode()){
                2 -> textAddFriends.translationY = ViewUtils.dp(8.0f)
                else -> textAddFriends.translationY = 0f
            }
            textAddFriends.textSize = textSizeSp
        }

        private fun updateImageConstraints(speaker: AddSpeaker) {
            val newPercentageOfGuideline = speakerImageSizePercentageManager.guidelinePercent(speaker)
            val currentPercentageOfGuideline = (guidelineMiddle.layoutParams as ConstraintLayout.LayoutParams).guidePercent
            val newPercentageOfImageSize = speakerImageSizePercentageManager.avatarSizeRatio(speaker)
            val currentPercentageOfImageSize = (viewSpeakerAvatarContainer.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth

            if (newPercentageOfGuideline != currentPercentageOfGuideline) {
                guidelineMiddle.setGuidelinePercent(newPercentageOfGuideline)
            }
            if(newPercentageOfImageSize != currentPercentageOfImageSize){
                viewSpeakerAvatarContainer.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    this.matchConstraintPercentWidth = newPercentageOfImageSize
                    this.matchConstraintPercentHeight = newPercentageOfImageSize
                }
            }
        }

        // Does not start the animation itself; update decides that from visibility, speaker count
        // and attachment.
        fun bindTo(
            addSpeaker: AddSpeaker,
        ) {
            updateVisibility()
            val newPercentageOfGuideline = speakerImageSizePercentageManager.guidelinePercent(addSpeaker)
            val currentPercentageOfGuideline = (guidelineMiddle.layoutParams as ConstraintLayout.LayoutParams).guidePercent
            val newPercentageOfImageSize = speakerImageSizePercentageManager.avatarSizeRatio(addSpeaker)
            val currentPercentageOfImageSize = (viewSpeakerAvatarContainer.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth

            // Writes only when the value differs, so rebinding with the same sizes requests no new
            // layout.
            if (newPercentageOfGuideline != currentPercentageOfGuideline) {
                guidelineMiddle.setGuidelinePercent(newPercentageOfGuideline)
            }
            if(newPercentageOfImageSize != currentPercentageOfImageSize){
                // Width and height percents get the same ratio so the avatar container scales
                // evenly.
                viewSpeakerAvatarContainer.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    this.matchConstraintPercentWidth = newPercentageOfImageSize
                    this.matchConstraintPercentHeight = newPercentageOfImageSize
                }
            }

            // Status 4 gives 12 sp; every other status gives 14 sp.
            val textSizeSp = when (roomManager.addSpeakerStatus(addSpeaker)) {
                4 -> 12f
                else -> 14f
            }
            // Room mode 2 shifts the caption down by 8 dp; every other mode resets the offset to
            // 0.
            when(roomManager.roomMode()){
                2 -> textAddFriends.translationY = ViewUtils.dp(8.0f)
                else -> textAddFriends.translationY = 0f
            }
            textAddFriends.setTextSize(textSizeSp)

            // Replaces any listener set by an earlier bind, so repeated binds do not stack
            // handlers.
            setOnClickListener {
                Logger.d(it.toString())
                val clickedView: View = this
                val currentTimeMillis = System.currentTimeMillis()
                // Ignore repeated clicks within 500 ms
                if (ClickTimeTracker.elapsedSinceLastClick(clickedView, currentTimeMillis) > 500L || clickedView is Checkable) {
                    // The time is recorded only when a click passes, so with clicks at 1000, 1300
                    // and 1600 ms the second is dropped and the third passes, 600 ms after the
                    // first.
                    ViewUtils.setLastClickTime(clickedView, currentTimeMillis)
                    this.roomViewActionManager.onInviteButtonClick()
                }
            }
        }

        override fun onDetachedFromWindow() {
            super.onDetachedFromWindow()
            // Stops the loop once the view leaves the window; hasStarted is reset, so a later
            // update can restart it after reattachment.
            cancelAnimation()
        }

        override fun onSizeChanged(
            w: Int,
            h: Int,
            oldw: Int,
            oldh: Int,
        ) {
            super.onSizeChanged(w, h, oldw, oldh)
            // Radius is half of 55% of the width, e.g. w = 200 px gives 55 px.
            cardAdd.radius = w * 0.55f * 0.5f
        }

        fun update() {
            updateVisibility()
            // While the view is hidden neither branch runs, so the animation state is left as it
            // is.
            if (ViewUtils.isVisible(this)) {
                // Starts the loop only once, when exactly one speaker is present and the view is
                // attached; any other visible case stops a running loop.
                if (speakerCount == 1 && isAttachedToWindow) {
                    if (!hasStarted) {
                        startAnimation()
                    }
                } else {
                    if (hasStarted) {
                        cancelAnimation()
                    }
                }
            }
        }

        fun updateVisibility() {
            // An ended room always shows the tile, whatever the speaker count.
            if (roomManager.currentState() is RoomEndedState) {
                ViewUtils.setVisible(this@AddSpeakerView, true)
            } else {
                ViewUtils.setVisible(this@AddSpeakerView, speakerCount == 1)
            }
        }
    }
