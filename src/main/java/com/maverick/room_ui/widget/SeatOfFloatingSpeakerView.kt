/*
 * Shows one seat's speaker inside a ConstraintLayout, used for picture-in-picture: a resized
 * avatar, a blurred background built from the seat's photo, mask visibility set by voice state,
 * and a video canvas. bindTo is the entry point. It resizes the avatar, picks photo URLs with the
 * guest photo cache first, loads the avatar, cancels the previous Glide target and starts a new
 * one, then sets the masks and binds the video canvas. roomViewActionManager must be assigned
 * before any bind, because the cache, size manager, video controller and roomManager are all read
 * through it. onViewRecycled releases the target and clears both images.
 */
package com.maverick.room_ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.maverick.base.kotlin_ext.blur
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.modules.RoomUIModule
import com.maverick.base.thirdparty.GlideRequests
import com.maverick.base.util.BitmapCache
import com.maverick.base.util.DensityUtil
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.common.room.data.room_elements.VoiceState
import com.maverick.lobby.R
import com.maverick.room.manager.RoomManagerImpl
import com.maverick.room.manager.RoomUiDelegate
import com.maverick.room.utils.SpeakerImageSizePercentageManager
import com.maverick.videochat.controller.VideoChatUiController
import kotlinx.android.synthetic.main.seat_of_floating_speaker_view.view.*
import video.playback.GuestPhotoCache

open class SeatOfFloatingSpeakerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    /**
     * Holds the latest background load so the next bind or recycle can cancel it; without this an
     * older seat's slow load could still replace the background.
     */
    private var target: CustomTarget<Drawable>? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.seat_of_floating_speaker_view, this, true)
    }

    /**
     * One third of the screen width, computed once on first use and passed as the request width
     * with a height of 1; a 1080 px wide screen gives 360.
     */
    private val backgroundSize by lazy {
        DensityUtil.getScreenWidth(context) / 3
    }

    /**
     * lateinit, so reading any of the delegating getters below before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var roomViewActionManager: RoomUiDelegate


    /**
     * Both listed state groups give the same result: top mask hidden, bottom mask shown, avatar
     * fully opaque; any other state leaves the earlier values untouched.
     */
    private fun updateSeatBackground(seat: Seat) {
        val voiceState = roomManager.getVoiceState(seat.rtcUid)
        when (voiceState) {
            VoiceState.REGULAR, VoiceState.TALKING -> {
                viewMaskTop.setVisible(false)
                viewMaskBottom.setVisible(true)
                viewSpeakerAvatar.alpha = 1f
            }

            VoiceState.MUTED, VoiceState.MUTED_BY_ME -> {
                viewMaskTop.setVisible(false)
                viewMaskBottom.setVisible(true)
                viewSpeakerAvatar.alpha = 1f
            }

            else -> {

            }
        }
    }

    /**
     * Read through the delegate on every access, so a replaced delegate is picked up without
     * rebinding.
     */
    private val bmpCache: BitmapCache<String>
        get() = roomViewActionManager.imageCache

    private val speakerImageSizePercentageManager: SpeakerImageSizePercentageManager
        get() = roomViewActionManager.speakerImageSizePercentageManager

    private val videoChatUiController: VideoChatUiController?
        get() = roomViewActionManager.getVideoChatUiController()

    @SuppressLint("CheckResult")
    private fun updateSpeakerImage(seat: Seat) {
        val oldMatchConstraintPercentWidth =
            (viewSpeakerAvatar.layoutParams as LayoutParams).matchConstraintPercentWidth
        val newMatchConstraintPercentWidth =
            speakerImageSizePercentageManager.computeStrategyPercent(seat = seat)
        // Layout params are rewritten only when the percentage changes, which avoids a layout pass
        // on every bind; width and height always get the same value.
        if (newMatchConstraintPercentWidth != oldMatchConstraintPercentWidth) {
            viewSpeakerAvatar.updateLayoutParams<LayoutParams> {
                matchConstraintPercentWidth = newMatchConstraintPercentWidth
                matchConstraintPercentHeight = newMatchConstraintPercentWidth
            }
        }


        // For guests, a cached guest photo wins over the seat's own URLs, so both URLs resolve to
        // the same image when a cache entry exists.
        val trueUrl = if (seat.isGuestUser) {
            GuestPhotoCache.cache[seat.userId] ?: seat.profilePhoto
        } else seat.profilePhoto
        val trueUserUrl = if (seat.isGuestUser) {
            GuestPhotoCache.cache[seat.userId] ?: seat.userProfilePhoto
        } else seat.userProfilePhoto



        imageSpeaker.setImage(trueUserUrl, R.drawable.base_avatar_placeholder_white, R.drawable.base_avatar_placeholder_white)
        (Glide.with(this) as GlideRequests).loadDrawableByPath(trueUrl)
            .placeholder(R.drawable.base_avatar_placeholder_white)
            .error(R.drawable.base_avatar_placeholder_white)
            .into(object : CustomTarget<Drawable>(backgroundSize, 1) {
                override fun onLoadCleared(placeholder: Drawable?) {

                }

                // The error drawable is blurred only if it is a BitmapDrawable; any other drawable
                // leaves the background as it was.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    (errorDrawable as? BitmapDrawable)?.let {
                        imageBackground.setImageBitmap(it.bitmap.blur())
                    }
                }

                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    // Assumes Glide delivered a BitmapDrawable; any other drawable type would
                    // throw here.
                    val drawable = resource as BitmapDrawable
                    // The blur runs only on a cache miss for this URL, so rebinding the same photo
                    // reuses the blurred bitmap.
                    val bmp = bmpCache.get(trueUrl) {
                        val bitmap = drawable.bitmap.blur(scale = 3)
                        bitmap
                    }
                    imageBackground.setImageBitmap(bmp)
                }

            }.also {
                target = it
            })
    }

    private fun updateSpeakerImageConstraints(seat: Seat) {
        val oldMatchConstraintPercentWidth =
            (viewSpeakerAvatar.layoutParams as LayoutParams).matchConstraintPercentWidth
        val newMatchConstraintPercentWidth =
            speakerImageSizePercentageManager.computeStrategyPercent(seat = seat)
        if (newMatchConstraintPercentWidth != oldMatchConstraintPercentWidth) {
            viewSpeakerAvatar.updateLayoutParams<LayoutParams> {
                matchConstraintPercentWidth = newMatchConstraintPercentWidth
                matchConstraintPercentHeight = newMatchConstraintPercentWidth
            }
        }
    }


    @SuppressLint("CheckResult")
    open fun bindTo(seat: Seat) {
        // Same size logic as updateSpeakerImage: the avatar percentage comes from the size manager
        // for this seat.
        updateSpeakerImageConstraints(seat)

        val trueUrl = if (seat.isGuestUser) {
            GuestPhotoCache.cache[seat.userId] ?: seat.profilePhoto
        } else seat.profilePhoto
        val trueUserUrl = if (seat.isGuestUser) {
            GuestPhotoCache.cache[seat.userId] ?: seat.userProfilePhoto
        } else seat.userProfilePhoto

        imageSpeaker.setImage(
            trueUserUrl,
            R.drawable.base_avatar_placeholder_white,
            R.drawable.base_avatar_placeholder_white
        )

        // Clearing the previous target first makes Glide drop its pending result, so a recycled
        // view never receives the earlier seat's background.
        target?.let { (Glide.with(this) as GlideRequests).clear(it) }
        (Glide.with(this) as GlideRequests).loadDrawableByPath(trueUrl)
            .placeholder(R.drawable.base_avatar_placeholder_white)
            .error(R.drawable.base_avatar_placeholder_white)
            .into(object : CustomTarget<Drawable>(backgroundSize, 1) {
                override fun onLoadCleared(placeholder: Drawable?) {
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    (errorDrawable as? BitmapDrawable)?.let {
                        imageBackground.setImageBitmap(it.bitmap.blur())
                    }
                }

                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    val drawable = resource as BitmapDrawable
                    val bmp = bmpCache.get(trueUrl) {
                        val bitmap = drawable.bitmap.blur(scale = 3)
                        bitmap
                    }
                    imageBackground.setImageBitmap(bmp)
                }

            }.also {
                target = it
            })


        // Muted and unmuted states currently apply identical mask settings; states outside these
        // four keep whatever the view last showed, including values left from an earlier seat.
        val voiceState = roomManager.getVoiceState(seat.rtcUid)
        when (voiceState) {
            VoiceState.REGULAR, VoiceState.TALKING -> {
                viewMaskTop.setVisible(false)
                viewMaskBottom.setVisible(true)
                viewSpeakerAvatar.alpha = 1f
            }

            VoiceState.MUTED, VoiceState.MUTED_BY_ME -> {
                viewMaskTop.setVisible(false)
                viewMaskBottom.setVisible(true)
                viewSpeakerAvatar.alpha = 1f
            }

            else -> {

            }
        }

        // The canvas is marked as used by PiP and bound to a controller that may be null; it
        // receives the seat only while the PiP service reports itself open.
        viewVideoChatCanvasForSpeaker.apply {
            isUsingByPiP = true
            bindController(videoChatUiController)
            if (RoomUIModule.getService().isPiPOpened()) {
                update(seat)
            }
        }

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    /**
     * runCatching swallows any exception thrown while clearing; nulling both images stops a
     * recycled view from briefly showing the previous speaker.
     */
    fun onViewRecycled() {
        runCatching {
            (Glide.with(this) as GlideRequests).clear(target)
            imageSpeaker.imageView.setImageDrawable(null)
            imageBackground.setImageDrawable(null)
        }
    }

    /**
     * Also resolved through the delegate; bindTo uses it to look up the voice state by the seat's
     * rtcUid.
     */
    val roomManager: RoomManagerImpl get() = roomViewActionManager.roomManager


}
