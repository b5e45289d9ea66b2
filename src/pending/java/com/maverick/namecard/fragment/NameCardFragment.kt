/*
 * Shows a name card while recording its rendered frames to a video, then lets the user share that
 * video or leave. onViewCreated starts an EncoderProvider whose encoder is handed to the card's
 * GlRenderer. It also runs a delayed fade-in animation whose start and end actions are
 * ShowInteractRunnable and ReleaseRecorderRunnable. Those runnables reach back into the fragment
 * through the internal recorder and shareReady fields, and the share buttons do nothing until
 * shareReady is set. The done button either launches the home screen from NameCardActivity or pops
 * the main navigation stack.
 */
package com.maverick.namecard.fragment

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.widget.Checkable
import capture.CaptureFileUtil
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.component.BaseFragment
import com.maverick.base.entity.MissionCardShareInfo
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.markClicked
import com.maverick.base.kotlin_ext.setPadding
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.modules.MainModule
import com.maverick.base.modules.ShareThirdModule
import com.maverick.base.thirdparty.amplitude.LoginAmp
import com.maverick.base.util.DensityUtil
import com.maverick.base.util.AppFileStorage
import com.maverick.base.util.login.LoginPreferences
import com.maverick.lobby.R
import com.maverick.multimedia.media.MediaRecorderBase
import com.maverick.multimedia.media.encoder.MediaEncoder
import com.maverick.namecard.activity.NameCardActivity
import kotlinx.android.synthetic.main.fragment_name_card.*
import app.media.MediaConfig
import community.banner.HomeNavigator
import media.recorder.EncoderProvider
import recording.RecordConfig
import app.render.GlRenderer

class NameCardFragment : BaseFragment() {
    /**
     * Internal so ReleaseRecorderRunnable can stop it when the intro animation ends.
     */
    internal var recorder: EncoderProvider? = null
    private var interactAnimator: ViewPropertyAnimator? = null

    /**
     * Computed once, when the fragment is constructed, from its own buildRecordConfig() call; both
     * share buttons pass this path.
     */
    private var videoFilePath = buildRecordConfig().sourceFilePath()

    // Becomes true shortly after the intro animation has finished and the recorder was released.
    internal var shareReady = false

    /**
     * Read from the arguments on every access; a missing or non-matching argument yields a fresh
     * default MissionCardShareInfo.
     */
    private val shareInfo: MissionCardShareInfo
        get() = arguments?.getSerializable("ARG_NAME_CARD_SHARE_INFO") as? MissionCardShareInfo ?: MissionCardShareInfo()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_name_card, container, false).also {
            MediaConfig.debugEnabled = shareInfo.isLogin()
        }
    }

    /**
     * onDestroyView cancels the animator, so its end action may never stop the recorder; stopping
     * here covers that case.
     */
    override fun onDestroy() {
        super.onDestroy()
        recorder?.stopRecording()
        recorder = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        interactAnimator?.cancel()
        interactAnimator = null
    }

    /**
     * Ties the card view's resume and pause to the fragment being started or stopped.
     */
    override fun onStart() {
        super.onStart()
        viewNameCard.onResume()
    }

    override fun onStop() {
        super.onStop()
        viewNameCard.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onViewCreated can run again for a new view while the fragment survives, so any earlier
        // recorder is stopped before being replaced.
        recorder?.stopRecording()
        recorder = EncoderProvider(context).apply {
            startRecording(buildRecordConfig(), object : MediaRecorderBase.Listener {
                override fun onStopped(mediaRecorder: MediaRecorderBase) {
                }

                // Routes rendered frames into the recording; the renderer must be a GlRenderer or
                // the cast throws, and a non-MediaEncoder recorder sets the encoder to null.
                override fun onStarted(mediaRecorder: MediaRecorderBase) {
                    (viewNameCard.renderer as GlRenderer).encoder = mediaRecorder as? MediaEncoder
                }
            })
        }
        textTitle.setVisible(MediaConfig.debugEnabled)
        // Screens at most 1920 px tall get these fixed paddings; taller screens keep the layout's
        // own.
        if (DensityUtil.getScreenHeight(context) <= 1920) {
            textTitle.setPadding(top = 56.dp)
            cardDone.setPadding(bottom = 16.dp)
        }
        // Timeline: viewInteract is shown at about 1500 ms and fades in until about 3000 ms, when
        // the recorder is stopped; shareReady follows about 100 ms later. The null check starts
        // the animation once per view, since onDestroyView clears the field.
        if (interactAnimator == null) {
            interactAnimator =
                viewInteract.animate().alpha(1f).setDuration(1500).setStartDelay(1500)
                    .withStartAction(ShowInteractRunnable(this))
                    .withEndAction(ReleaseRecorderRunnable(this)).also {
                        it.start()
                    }
        }
        cardShareSnapchat.setOnClickListener { clickedView ->
            cardShareSnapchat.apply {
                ClickLogUtil.logClick(clickedView, "it.toString()", "APP_CLICK_TAG")
                val uptimeMillis = SystemClock.uptimeMillis()
                // Ignore repeated clicks within 500 ms
                if (ClickTimeTracker.elapsedSinceLastClick(this, uptimeMillis) > 500 || this is Checkable) {
                    markClicked(uptimeMillis)
                    // Before the recording has been stopped, the click is still counted for
                    // debouncing but shares nothing.
                    if (shareReady) {
                        activity?.let {
                            ShareThirdModule.getService()
                                .nameCardShareWithSnapChat(it, videoFilePath, shareInfo)
                        }
                    }
                }
            }
        }
        viewShareMore.setOnClickListener { clickedView ->
            viewShareMore.apply {
                ClickLogUtil.logClick(clickedView, "it.toString()", "APP_CLICK_TAG")
                val uptimeMillis = SystemClock.uptimeMillis()
                if (ClickTimeTracker.elapsedSinceLastClick(this, uptimeMillis) > 500 || this is Checkable) {
                    markClicked(uptimeMillis)
                    if (shareReady) {
                        activity?.let {
                            ShareThirdModule.getService()
                                .nameCardShareWithShareSheet(it, videoFilePath, shareInfo)
                        }
                    }
                }
            }
        }
        cardDone.setOnClickListener { clickedView ->
            cardDone.apply {
                ClickLogUtil.logClick(clickedView, "it.toString()", "APP_CLICK_TAG")
                val uptimeMillis = SystemClock.uptimeMillis()
                if (ClickTimeTracker.elapsedSinceLastClick(this, uptimeMillis) > 500 || this is Checkable) {
                    markClicked(uptimeMillis)
                    activity?.let {
                        // In NameCardActivity, the registration flag is reported and passed to the
                        // home launch, then it and the two share-related flags are set to false;
                        // elsewhere the fragment is just popped.
                        if (it is NameCardActivity) {
                            val needShowShare = LoginPreferences.isUserRegister()
                            if (needShowShare) {
                                LoginAmp.enterHomeScreenReport("Yes")
                            } else {
                                LoginAmp.enterHomeScreenReport("No")
                            }
                            MainModule.getService()
                                .launchMainHomeWhenLogin(it, needShowShare, 0)
                            LoginPreferences.setUserRegister(false)
                            LoginPreferences.setNeedShowFriendsAfterShare(false)
                            LoginPreferences.setNeedShowNameCardShare(false)
                        } else {
                            HomeNavigator.mainNavController.popBackStack()
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a portrait-sized config whose file is named name_card_video inside a new cache
     * location.
     */
    private fun buildRecordConfig(): RecordConfig {
        return RecordConfig.Builder().apply {
            this.width = MediaConfig.portraitSize.width
            this.height = MediaConfig.portraitSize.height
            outputDir = AppFileStorage.newCacheFile(50)
            this.filePath = "name_card_video"
        }.build()
    }

    companion object {
        private val TAG by lazy { javaClass.canonicalName }
    }
}
