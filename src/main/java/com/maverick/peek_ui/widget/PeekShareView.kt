/*
 * A slide-up share sheet that lets the user send the current preview video to one of five share
 * targets. The video is prepared before it is handed to the chosen target, and a waiting overlay
 * covers the sheet while this happens. `bindTo` must be called before `show`, `dismiss` or any
 * share call, because they read the lateinit controllers. A share call gets the top activity, then
 * `readyToShareVideo` looks up a cached video by a tag built from the rear and front URLs. On a
 * cache miss it downloads both files, and `compoundVideo` passes them to the record controller.
 * Dragging the content panel down moves it, and letting go past a third of its height dismisses
 * the sheet.
 */
package com.maverick.peek_ui.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils
import com.maverick.base.component.BaseActivity
import com.maverick.base.kotlin_ext.dpToPx
import com.maverick.base.kotlin_ext.setMargins
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.modules.ShareThirdModule
import com.maverick.base.util.RippleUtil
import com.maverick.base.util.StringUtils
import com.maverick.base.util.getAppContext
import com.maverick.base.util.permission.RequestPermissionAction
import com.maverick.base.util.permission.RequestPermissionDelegate
import com.maverick.lobby.R
import com.maverick.peek_ui.controller.PeekPreviewUIController
import com.maverick.peek_ui.controller.PeekSharedRecordController
import com.maverick.peek_ui.viewmodel.PeekPlayerViewModel

class PeekShareView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), RequestPermissionAction {

    /**
     * Raw screen coordinates from the touch listener. The dismiss decision uses only the vertical
     * distance from `downY`.
     */
    private var downX = 0f
    private var downY = 0f
    private var upY = 0f
    private var moveY = 0f
    private var moveX = 0f
    /**
     * `show` calls `onShowListener` before the view becomes visible. `dismiss` calls
     * `onDismissListener` at its start, before the slide-out animation ends.
     */
    var onShowListener: (() -> Unit)? = null
    var onDismissListener: (() -> Unit)? = null


    /**
     * How far, in px, `dismiss` slides the panel down before hiding the whole view. It is fixed at
     * 200 dp and does not depend on the panel's real height.
     */
    private var contentHeight = dpToPx(200f)

    /**
     * Reads the lateinit `previewController`, so calling this before `bindTo` throws
     * `UninitializedPropertyAccessException`.
     */
    private fun getViewModel(): PeekPlayerViewModel = previewController.viewModel

    private val delegate = RequestPermissionDelegate()

    /**
     * Inflation must come first, because the three setup steps look up children of the inflated
     * layout with `findViewById`.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_peek_share, this, true)
        initSize()
        initView()
        initTouchMoveDismiss()
    }

    /**
     * Read on each access from the application's display metrics, so it is the full screen width,
     * not this view's width.
     */
    private val screenW: Int
        get() = getAppContext().resources.displayMetrics.widthPixels

    /**
     * Example with SizeUtils.dp2px taken as dp to px at density 3: on a 1080 px screen, (1080 - 162*5 - 120)
     * / 10 = 15 px of margin each side of every icon. On a narrow screen the result can go
     * negative.
     */
    private fun initSize() {
        // Spread the five share icons evenly across the remaining width
        val space = (screenW - SizeUtils.dp2px(54f) * 5 - SizeUtils.dp2px(40f)) / 10
        findViewById<ImageView>(R.id.imageRollCallShareSnapChat).apply {
            setMargins(space, 0, space, 0)
        }
        findViewById<ImageView>(R.id.imageRollCallShareIns).apply {
            setMargins(space, 0, space, 0)
        }
        findViewById<ImageView>(R.id.imageRollCallShareSms).apply {
            setMargins(space, 0, space, 0)
        }
        findViewById<ImageView>(R.id.imageRollCallShareDownload).apply {
            setMargins(space, 0, space, 0)
        }
        findViewById<ImageView>(R.id.imageRollCallShareWhatsApp).apply {
            setMargins(space, 0, space, 0)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initTouchMoveDismiss() {

        // Drag-to-dismiss on the content panel. Raw coordinates are used so the panel's own
        // translation does not change the measured distance.
        findViewById<ConstraintLayout>(R.id.viewRollCallPreviewShareContent).setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downY = event.rawY
                    downX = event.rawX
                }

                MotionEvent.ACTION_MOVE -> {
                    moveY = event.rawY
                    moveX = event.rawX

                    // Only downward drags move the panel. For example, a finger 50 px above
                    // `downY` gives -50, which is clamped to 0 so the panel never rises above its
                    // resting place.
                    val translationY = moveY - downY
                    findViewById<ConstraintLayout>(R.id.viewRollCallPreviewShareContent).translationY =
                        if (translationY > 0) translationY else 0f
                }

                MotionEvent.ACTION_UP -> {
                    upY = event.rawY

                    // The height is halved by integer division before the comparison. For a 600 px
                    // panel, a release more than 200 px below the touch-down point dismisses the
                    // sheet; anything shorter animates the panel back to 0.
                    if (upY - downY > findViewById<ConstraintLayout>(R.id.viewRollCallPreviewShareContent).height / 3) {
                        dismiss()
                    } else {
                        findViewById<ConstraintLayout>(R.id.viewRollCallPreviewShareContent).animate()
                            .translationY(0f).start()
                    }
                }
            }
            // Every event is consumed, so the panel itself never receives ordinary click handling
            // from this touch stream.
            return@setOnTouchListener true
        }

    }

    private fun initView() {

        RippleUtil.applyRippleBackground(findViewById<ImageView>(R.id.imageRollCallShareSnapChat), 360f)
        RippleUtil.applyRippleBackground(findViewById<ImageView>(R.id.imageRollCallShareIns), 360f)
        RippleUtil.applyRippleBackground(findViewById<ImageView>(R.id.imageRollCallShareSms), 360f)
        RippleUtil.applyRippleBackground(findViewById<ImageView>(R.id.imageRollCallShareDownload), 360f)
        RippleUtil.applyRippleBackground(findViewById<ImageView>(R.id.imageRollCallShareWhatsApp), 360f)


        // Icons for apps that are not installed are hidden. The SMS and download icons are not
        // touched here.
        findViewById<ImageView>(R.id.imageRollCallShareSnapChat).apply {
            setVisible(StringUtils.isSnapChatInstalled())
        }

        findViewById<ImageView>(R.id.imageRollCallShareIns).apply {
            setVisible(StringUtils.isInstallInstagram())
        }

        findViewById<ImageView>(R.id.imageRollCallShareWhatsApp).apply {
            setVisible(StringUtils.isWhatsAppInstalled())
        }

        findViewById<FrameLayout>(R.id.viewWaiting).apply {
            // This listener only debounces and records the click time. Its job is to make the
            // overlay consume taps so they do not reach the share icons underneath.
            setOnClickListener(PeekShareViewDebouncedClick(false, this, 500L, false))
        }

        findViewById<View>(R.id.viewRollCallPreviewShareClick).apply {
            // Both this area and the close control call `dismiss` after passing the 500 ms
            // debounce.
            setOnClickListener(PeekShareViewDismissClick(false, this, 500L, false, this@PeekShareView))
        }

        findViewById<View>(R.id.imageRollCallShareClose).apply {
            setOnClickListener(PeekShareViewCloseClick(false, this, 500L, false, this@PeekShareView))
        }


        findViewById<ImageView>(R.id.imageRollCallShareSnapChat).apply {
            // Each share icon gets its own listener class with a 500 ms interval and a reference
            // to this view.
            setOnClickListener(SnapChatClickListener(false, this, 500L, false, this@PeekShareView))
        }

        findViewById<ImageView>(R.id.imageRollCallShareIns).apply {
            setOnClickListener(InstagramClickListener(false, this, 500L, false, this@PeekShareView))
        }

        findViewById<ImageView>(R.id.imageRollCallShareSms).apply {
            setOnClickListener(SmsClickListener(false, this, 500L, false, this@PeekShareView))
        }

        findViewById<ImageView>(R.id.imageRollCallShareDownload).apply {
            setOnClickListener(DownloadClickListener(false, this, 500L, false, this@PeekShareView))
        }

        findViewById<ImageView>(R.id.imageRollCallShareWhatsApp).apply {
            setOnClickListener(WhatsAppClickListener(false, this, 500L, false, this@PeekShareView))
        }
    }


    /**
     * `onFailure` defaults to a no-op, so callers that omit it get no error feedback from the
     * download or compose steps.
     */
    private fun readyToShareVideo(
        onSuccess: (videoPath: String) -> Unit,
        onFailure: () -> Unit = {}
    ) {

        // The overlay is shown before any work starts. On a cache hit it is hidden again right
        // after `onSuccess` returns.
        this.findViewById<FrameLayout>(R.id.viewWaiting)?.setVisible(true)

        // The cache tag depends on both the rear and the front URL, so the same pair maps to the
        // same cached video.
        val tag = ShareThirdModule.service.generateShareCheckInPostTag(
            getViewModel().rearVideoUrl2,
            getViewModel().frontVideoUrl2
        )
        val videoPath = ShareThirdModule.service.getShareCheckInPostCacheByTag(tag)

        // A null or blank cached path counts as a miss.
        if (videoPath.isNullOrBlank()) {

            // The download callback supplies local paths for both videos, which are then composed.
            // The success path also receives the tag.
            previewController.viewModel.downloadVideoFile({ rearVideoPath, frontVideoPath ->
                this.compoundVideo(
                    rearVideoPath,
                    frontVideoPath,
                    PeekShareViewReadyToShareVideoClosure2x1(onSuccess, tag, this),
                    PeekShareViewReadyToShareVideoClosure2x2(onFailure, this)
                )
            }, PeekShareViewReadyToShareVideoClosure3(onFailure, this))
        } else {

            onSuccess(videoPath)
            this.findViewById<FrameLayout>(R.id.viewWaiting)?.setVisible(false)
        }
    }

    /**
     * The download goes through the write-storage permission request first; the top activity is cast to
     * BaseActivity, so this throws if it is any other activity. If there is no top activity,
     * nothing happens.
     */
    internal fun checkInPostDownload() {
        getActivity()?.apply {
            // The cast happens before the permission request. The three empty lambdas mean that
            // cancelling, or any settings outcome, gives no feedback.
            requestWriteStoragePermission(this as BaseActivity, {
                readyToShareVideo({
                    // `it` is the prepared video path, and `this` is the top activity.
                    ShareThirdModule.service.checkInPostDownload(
                        this,
                        it
                    )
                })
            }, {}, {}, {})
        }
    }

    internal fun shareCheckInPostWithInstagram() {
        getActivity()?.apply {
            // If no activity is on top, no video is prepared and the overlay stays hidden.
            readyToShareVideo(PeekShareViewShareCheckInPostWithInstagramClosure1x1(this))
        }
    }

    internal fun shareCheckInPostWithSnapChat() {
        getActivity()?.apply {
            readyToShareVideo(PeekShareViewShareCheckInPostWithSnapChatClosure1x1(this))
        }
    }

    /**
     * Returns the top activity from `ActivityUtils`, which need not be the activity hosting this
     * view.
     */
    private fun getActivity(): Activity? = ActivityUtils.getTopActivity()

    /**
     * Must run before `show`, `dismiss` or any share or compose call, since those read these
     * lateinit fields.
     */
    fun bindTo(
        previewController: PeekPreviewUIController,
        recordController: PeekSharedRecordController
    ) {
        this.previewController = previewController
        this.recordController = recordController
    }

    lateinit var controller: PeekPreviewUIController
    lateinit var previewController: PeekPreviewUIController
    lateinit var recordController: PeekSharedRecordController

    /**
     * A cancelled `ViewPropertyAnimator` does not run its end action. If the view detaches
     * mid-dismiss, the hide step in `dismiss` is skipped.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        findViewById<ConstraintLayout>(R.id.viewRollCallPreviewShareContent).apply {
            animate().cancel()
        }
    }

    /**
     * Composition runs only when the rear path is non-blank. A blank front path is passed on as an
     * empty string, so " " becomes "".
     */
    fun compoundVideo(
        rearVideoPath: String,
        frontVideoPath: String,
        onSuccess: ((String) -> Unit),
        onFailure: ((Throwable) -> Unit) = {}
    ) {
        // `takeIf` yields null for a blank rear path, which skips composition. Otherwise `also`
        // passes the rear path through unchanged.
        rearVideoPath.takeIf { it.isNotBlank() }?.also {

            if (frontVideoPath.isBlank()) {
                // Playback is paused before composition in both branches.
                recordController.host.player.pause()
                recordController.compoundVideo(
                    rearVideoPath,
                    "",
                    true,
                    onSuccess,
                    onFailure
                )
            } else {
                recordController.host.player.pause()
                recordController.compoundVideo(
                    rearVideoPath,
                    frontVideoPath,
                    true,
                    onSuccess,
                    onFailure
                )
            }
        }.also {
            // `it` is the rear path, or null when it was blank. So failure is reported only when
            // composition was never started.
            if (it.isNullOrBlank()) {
                onFailure(Exception("Invalid roll call source file: empty"))
            }
        }
    }

    internal fun shareCheckInPostWithWhatsApp() {
        getActivity()?.apply {
            readyToShareVideo(PeekShareViewShareCheckInPostWithWhatsAppClosure1x1(this))
        }
    }

    internal fun shareCheckInPostWithSms() {
        getActivity()?.apply {
            readyToShareVideo(PeekShareViewShareCheckInPostWithSmsClosure1x1(this))
        }
    }

    /**
     * The panel slides from wherever it was left, for example `contentHeight` after a dismiss,
     * back to a translation of 0.
     */
    fun show() {
        getViewModel().isPaused = true

        onShowListener?.invoke()

        this.setVisible(true)

        findViewById<ConstraintLayout>(R.id.viewRollCallPreviewShareContent).apply {
            animate().translationY(0f).start()
        }
    }

    /**
     * Clears the pause flag set in `show`. Hides the overlay at once, then slides the panel down
     * by `contentHeight` and makes the whole view gone only when that animation ends normally.
     */
    fun dismiss() {
        getViewModel().isPaused = false

        onDismissListener?.invoke()

        this.findViewById<FrameLayout>(R.id.viewWaiting)?.setVisible(false)

        findViewById<ConstraintLayout>(R.id.viewRollCallPreviewShareContent).apply {
            animate()
                .translationY(contentHeight)
                .withEndAction {
                    this@PeekShareView.setVisible(false)
                }
                .start()
        }
    }

    /**
     * Not part of `RequestPermissionAction`; it forwards all callbacks to the shared delegate
     * unchanged.
     */
    fun requestCameraPermission(
        activity: BaseActivity,
        onSuccess: () -> Unit,
        onCancel: () -> Unit,
        toSystemSetting: () -> Unit,
        cancelToSystemSetting: () -> Unit
    ) = delegate.requestCameraPermission(
        activity,
        onSuccess,
        onCancel,
        toSystemSetting,
        cancelToSystemSetting
    )

    /**
     * Used by `checkInPostDownload` to gate saving the video behind the write-storage permission.
     */
    override fun requestWriteStoragePermission(
        activity: BaseActivity,
        onSuccess: () -> Unit,
        onCancel: () -> Unit,
        toSystemSetting: () -> Unit,
        cancelToSystemSetting: () -> Unit
    ) = delegate.requestWriteStoragePermission(
        activity,
        onSuccess,
        onCancel,
        toSystemSetting,
        cancelToSystemSetting
    )
}
