/*
 * Shows a waiting screen while a duo match request runs, with a looping animation, a pulsing ring
 * and one random tip. onCreate sets the shared DuoMatchState.isMatching flag, sends the match
 * request off the main thread, and closes the screen on a non-success response, on a failure, or
 * when a match-found event arrives. finish checks that flag: if it is still set, finish clears it,
 * logs the wait in seconds and sends a cancel request. The match-found path clears the flag before
 * finishing, so no cancel is sent for a matched session.
 */
package com.maverick.duo.fragment

import analytics.AnalyticsLogger
import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseActivity
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.common.chat.repository.DuoRepository
import com.maverick.lobby.R
import com.maverick.base.util.AppContextHolder
import com.maverick.base.util.Logger
import event.MatchFoundEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import lifecycle.bindLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import matching.DuoMatchState
import com.maverick.base.component.ApiResult
import toast.ToastHelper

@Route(path = "/duo/act/matching")
class DuoMatchingActivity : BaseActivity() {

    companion object {

        /**
         * onCreate picks one entry from this list at random, once per screen.
         */
        private val tipResIds = listOf(
            R.string.duo_tips_01,
            R.string.duo_tips_02,
            R.string.duo_tips_03,
            R.string.duo_tips_04,
            R.string.duo_tips_05,
            R.string.duo_tips_06,
            R.string.duo_tips_07,
            R.string.duo_tips_08,
            R.string.duo_tips_09,
            R.string.duo_tips_10,
            R.string.duo_tips_11,
            R.string.duo_tips_12,
            R.string.duo_tips_13,
            R.string.duo_tips_14,
            R.string.duo_tips_15,
            R.string.duo_tips_16,
            R.string.duo_tips_17,
            R.string.duo_tips_18,
            R.string.duo_tips_19,
            R.string.duo_tips_20,
            R.string.duo_tips_21,
            R.string.duo_tips_22,
        )

        private fun showError(message: String?) {
            // Null, empty or whitespace-only server messages fall back to the generic network
            // error string.
            val showMessage = message.takeUnless { it.isNullOrBlank() } ?: AppContextHolder.getContext().getString(R.string.common_net_work_error)
            ToastHelper.showToast(AppContextHolder.getContext(), showMessage)
        }
    }

    /**
     * Set in onCreate; finish subtracts it from the current time to report whole seconds waited.
     */
    private var matchStartTime: Long = 0
    private val ringFadeAnimation = AlphaAnimation(1f, 0f)

    override fun isSwipeBackEnabled(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_duo_matching)

        DuoMatchState.matched = false
        AnalyticsLogger.trackEvent("Duo_Matching_Start")
        matchStartTime = System.currentTimeMillis()

        findViewById<LottieAnimationView>(R.id.viewMatchingAnimation).repeatCount = LottieDrawable.INFINITE
        findViewById<LottieAnimationView>(R.id.viewMatchingAnimation).playAnimation()

        // Fades the ring from opaque to clear and back, one second each way, without end.
        ringFadeAnimation.apply {
            repeatCount = Animation.INFINITE
            repeatMode = Animation.REVERSE
            duration = 1000
        }
        findViewById<ImageView>(R.id.viewMatchingRing2).animation = ringFadeAnimation
        ringFadeAnimation.start()

        val backButton: View = findViewById<ImageView>(R.id.viewBackBtn)
        backButton.setOnClickListener(ThrottledClickListener(false, backButton, 500L, false, this))

        // indices.random() picks uniformly from index 0 to 21.
        findViewById<TextView>(R.id.viewTipsBanner).text = getString(tipResIds[tipResIds.indices.random()])

        // Sticky, so an event posted before this subscription still closes the screen; isMatching
        // is cleared first, so finish does not send a cancel for the matched session.
        RxBus.getInstance().toObservableWithSticky(MatchFoundEvent::class.java)
            .bindLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                DuoMatchState.isMatching.set(false)
                finish()
            }

        lifecycleScope.launch {
            // Set before the request, so finish called on any path during the wait sends a cancel
            // request.
            DuoMatchState.isMatching.set(true)
            withContext(Dispatchers.IO) {
                // Only the request runs on IO. The error branches launch again on lifecycleScope,
                // which uses the main dispatcher, so the toast and finish run on the UI thread.
                when (val result = DuoRepository().duoMatch()) {
                    is ApiResult.Success -> {
                        val code = result.data.code
                        // A success result with a non-SUCCESS code is handled like a failure. On
                        // SUCCESS the screen stays open until the match-found event closes it.
                        if (LobbyProto.ResponseCode.SUCCESS != code) {
                            lifecycleScope.launch {
                                showError(result.data.message)
                                finish()
                            }
                        }
                    }
                    is ApiResult.Failure -> {
                        lifecycleScope.launch {
                            showError(result.getErrorMessage())
                            finish()
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // Stops the infinitely repeating Lottie animation started in onCreate.
        findViewById<LottieAnimationView>(R.id.viewMatchingAnimation).cancelAnimation()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun finish() {
        // False after a match-found event or a previous finish, which avoids a second cancel
        // report. Example: finishing 12 500 ms after matchStartTime gives waiting_time 12, because
        // integer division truncates.
        if (DuoMatchState.isMatching.get()) {
            DuoMatchState.isMatching.set(false)
            val waitingTime = ((System.currentTimeMillis() - matchStartTime) / 1000L).toInt()
                AnalyticsLogger.logEventWithParams("Duo_Matching_Cancel", AnalyticsLogger.paramsOf(Pair( "waiting_time" ,waitingTime)))
                Logger.log("Duo_Matching_Cancel Report() -- waiting_time: $waitingTime")

            // The cancel request runs on its own scope, so it is not dropped if the activity is
            // destroyed before the IO call completes.
            CoroutineScope(Dispatchers.IO).launch {
                DuoRepository().cancelDuoMatch()
            }
        }
        super.finish()
        // Uses no enter animation and slides the closing screen out to the right.
        overridePendingTransition(0, R.anim.activity_screen_to_right_anim)
    }
}
