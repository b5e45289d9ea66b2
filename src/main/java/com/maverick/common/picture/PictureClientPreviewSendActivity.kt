/*
 * Shows one picked image or video full screen before it is sent. onCreate reads a PreviewMedia
 * from the "preview" intent extra and finishes at once if it is missing. A video gets a
 * LoadVideoDelegate whose player togglePlayBack drives and finish releases, while an image is
 * loaded by LoadImageDelegate. Back key, back view and cancel all go through handleBackPress, and
 * send passes the media path to ChatImageSendUtil. Room join and launch events close the screen.
 */
package com.maverick.common.picture

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.maverick.base.component.BaseActivity
import com.maverick.base.event.JoinRoomEvent
import com.maverick.base.event.LaunchRoomEvent
import com.maverick.base.kotlin_ext.bindToLifecycle
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import com.maverick.common.chat.delegate.ChatMsgHandleDelegate
import com.maverick.common.picture.bean.PreviewMedia
import com.maverick.common.picture.delegate.LoadImageDelegate
import com.maverick.common.picture.delegate.LoadVideoDelegate
import com.maverick.common.picture.utils.ThresholdSquareInterpolator
import com.maverick.lobby.R
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_picture_client_preview_send.*
import statusbar.StatusBarHelper

class PictureClientPreviewSendActivity : BaseActivity() {

    private val chatMsgDelegate = ChatMsgHandleDelegate()

    /**
     * Set once in onCreate; if the extra is missing the activity finishes before anything reads
     * it.
     */
    private lateinit var previewMedia: PreviewMedia

    /**
     * Stays true until onCreate copies isPreviewVideo, and when false togglePlayBack does nothing.
     */
    private var isVideo = true
    /**
     * Created only for video previews and cleared in onDestroy, so every use goes through safe
     * calls.
     */
    private var loadVideoDelegate: LoadVideoDelegate? = null
    /**
     * Pauses the player when it is set to play and shows the imagePlay overlay; otherwise it hides
     * the overlay and sets playWhenReady. With no player yet, the else branch still hides the
     * overlay, but the safe call sets nothing.
     */
    fun togglePlayBack() {
        LogUtil.debug("exoPlayer====>${loadVideoDelegate?.player == null}")
        if (isVideo) {
            val player = loadVideoDelegate?.player
            if (loadVideoDelegate != null && player != null && player.playWhenReady) {
                imagePlay.visibility = View.VISIBLE
                loadVideoDelegate?.player?.playWhenReady = false
            } else {
                imagePlay.visibility = View.GONE
                loadVideoDelegate?.player?.playWhenReady = true
            }
        }
    }

    fun handleBackPress() {
        // The player view is hidden first, and because togglePlayBack flips the current state, a
        // playing video is paused before onBackPressed runs.
        if (isVideo) {
            viewPlayerView.setVisible(false)
            togglePlayBack()
        }
        onBackPressed()
    }

    /**
     * Stops and releases the player before finishing. Passing 0, 0 to overridePendingTransition
     * closes the screen without animation.
     */
    override fun finish() {
        loadVideoDelegate?.player?.playWhenReady = false
        loadVideoDelegate?.player?.release()
        overridePendingTransition(0, 0)
        super.finish()
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_picture_client_preview_send)
        // Zero transitions here also suppress the opening animation.
        overridePendingTransition(0, 0)

        // The !! turns a missing extra into an exception that runCatching catches. The handler
        // then logs, finishes and returns from onCreate, so no view setup or listeners run.
        runCatching {
            previewMedia = intent.getParcelableExtra("preview")!!
        }.onFailure {
            LogUtil.error("previewMedia不能为空")
            finish()
            return
        }

        isVideo = previewMedia.isPreviewVideo

        LogUtil.debug("PictureClientPreviewActivity=====>previewMedia=${previewMedia.showMediaPath}")
        // This screen hides the left back view and shows the send and cancel bar.
        viewLeftBack.setVisible(false)
        viewSendBtnParent.setVisible(true)

        // Fades the player view in to full opacity over 500 ms with ThresholdSquareInterpolator.
        viewPlayerView.animate()
            .setInterpolator(ThresholdSquareInterpolator())
            .alpha(1f)
            .setDuration(500)
            .start()

        if (isVideo) {
            // Only the video delegate is kept, because togglePlayBack and finish need its player;
            // the image delegate is created and not stored.
            loadVideoDelegate = LoadVideoDelegate(this, viewRoot, previewMedia)
        } else {
            LoadImageDelegate(this, viewRoot, previewMedia)
        }
        StatusBarHelper.setColor(this, resources.getColor(android.R.color.black), 1)

        viewLeftBack.setOnClickListener { handleBackPress() }
        textPictureCancel.setOnClickListener { handleBackPress() }
        // Sends a one-item list holding showMediaPath, and a null path throws at the !!.
        textPictureSend.setOnClickListener {
            ChatImageSendUtil.sendImage(
                this@PictureClientPreviewSendActivity,
                mutableListOf(previewMedia.showMediaPath!!)
            )
        }
        // Tapping viewClick finishes directly, skipping handleBackPress and its playback toggle.
        viewClick.setOnClickListener {
            finish()
        }

        //加入房间
        RxBus.getInstance()
            .toObservable(JoinRoomEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Joining a room closes this screen. observeOn keeps finish on the main thread,
                // and bindToLifecycle ties the subscription to this activity.
                finish()
            }
            .bindToLifecycle(this)

        // Launching a room closes the screen the same way.
        RxBus.getInstance()
            .toObservable(LaunchRoomEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                finish()
            }
            .bindToLifecycle(this)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Only the reference is dropped here, because the player is released in finish.
        loadVideoDelegate = null
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only the first back key event is handled and returns true to consume it, while repeats
        // from a held key go to super.
        return if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            handleBackPress()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    companion object {
        const val INITIAL_POSITION = 0
    }

}
