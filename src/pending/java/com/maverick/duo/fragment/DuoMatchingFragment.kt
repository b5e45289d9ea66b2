/*
 * Drives the duo matching screen. On view creation it starts looping animations, shows a random
 * tip, records the start time and sets the shared DuoMatchState.isMatching flag before requesting
 * a match on the IO dispatcher. Match events arrive on the main thread through a lifecycle-bound
 * RxBus subscription. A failed request or a non-success response code shows an error toast and
 * calls closePage. If the fragment is destroyed while the flag is still set, it clears the flag,
 * logs the wait time and sends a cancel request.
 */
package com.maverick.duo.fragment

import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import analytics.AnalyticsLogger
import click.DebounceClickListener
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.common.chat.repository.DuoRepository
import com.maverick.lobby.R
import com.maverick.base.component.ApiResult
import base.BaseCachedViewFragment
import com.trello.rxlifecycle3.kotlin.bindToLifecycle
import event.MatchFoundEvent
import com.maverick.base.util.AppContextHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import matching.DuoMatchState
import subscriber.MatchEventSubscriber
import toast.ToastHelper

class DuoMatchingFragment : BaseCachedViewFragment() {

    /**
     * Set in initView and read in onDestroy to compute how long the user waited.
     */
    private var startTimeMillis: Long = 0L // 匹配开始时间
    override fun getLayoutId(): Int {
        return R.layout.activity_duo_matching
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // The subscription is disposed with the fragment lifecycle and delivered on the main
        // thread. It uses RxJava's default missing-error handler and empty completion and
        // subscription callbacks.
        RxBus.getDefault().toObservable(MatchFoundEvent::class.java).bindToLifecycle(this)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(MatchEventSubscriber(this), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer())

        requireView().findViewById<LottieAnimationView>(R.id.viewMatchingAnimation).repeatCount =
            LottieDrawable.INFINITE
        requireView().findViewById<LottieAnimationView>(R.id.viewMatchingAnimation).playAnimation()

        // With alpha going from 1 to 0, reverse mode and 1000 ms, the ring fades out and back in
        // every 2 seconds without end.
        ringFadeAnimation.repeatCount = Animation.INFINITE
        ringFadeAnimation.repeatMode = Animation.REVERSE
        ringFadeAnimation.duration = 1000

        requireView().findViewById<ImageView>(R.id.viewMatchingRing2)
            .setAnimation(ringFadeAnimation)
        ringFadeAnimation.start()

        // 500ms 内的重复点击只响应一次
        val backButton = requireView().findViewById<View>(R.id.viewBackBtn)
        backButton.setOnClickListener(DebounceClickListener(false, backButton, 500L, false, this))
        // indices.random() picks uniformly from 0..21, so each of the 22 tips is equally likely.
        val tips = getString(tipResIds[tipResIds.indices.random()])
        requireView().findViewById<TextView>(R.id.viewTipsBanner).text = tips

        // 上报匹配开始
        AnalyticsLogger.logEvent("Duo_Matching_Start")

        // 记录匹配开始时间
        startTimeMillis = System.currentTimeMillis()

        lifecycleScope.launch {
            // 设置状态
            DuoMatchState.isMatching.set(true)
            // The flag is set on the main thread before the switch to IO for the network call, and
            // onDestroy relies on it to decide whether a cancel is needed.
            withContext(Dispatchers.IO) {

                val response = DuoRepository().duoMatch()

                if (response is ApiResult.Success) {
                    // A transport-level success can still carry a non-SUCCESS code, which is
                    // handled like a failure; a SUCCESS code leads to no action in this method.
                    if (LobbyProto.ResponseCode.SUCCESS != response.data.code) {
                        // UI work is relaunched on lifecycleScope, which runs on the main
                        // dispatcher, because this block runs on the IO dispatcher.
                        lifecycleScope.launch {
                            showError(response.data.message)
                            closePage()
                        }
                    }
                } else if (response is ApiResult.Failure) {
                    lifecycleScope.launch {
                        showError(response.msg())
                        closePage()
                    }
                }

            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // 上报匹配耗时
        if (DuoMatchState.isMatching.get()) {
            DuoMatchState.isMatching.set(false)
            val currentTimeMillis = System.currentTimeMillis()
            // Integer division truncates, so a wait of 12,750 ms is logged as 12 seconds.
            val matchTimeSeconds = (currentTimeMillis - startTimeMillis) / 1000
            AnalyticsLogger.logEventWithParams(
                "Duo_Matching_Cancel",
                AnalyticsLogger.paramsOf(
                    "waiting_time" to matchTimeSeconds.toInt()
                )
            )

            // Runs on its own scope, so the cancel call is not dropped when the fragment's
            // lifecycleScope is cancelled on destroy.
            CoroutineScope(Dispatchers.IO).launch {
                withContext(Dispatchers.IO) {

                    val response = DuoRepository().cancelDuoMatch()

                    if (response is ApiResult.Success) {

                    } else if (response is ApiResult.Failure) {

                    }

                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the infinitely repeating Lottie animation started in initView.
        requireView().findViewById<LottieAnimationView>(R.id.viewMatchingAnimation).cancelAnimation()
    }

    /**
     * Created with the fragment, so it exists before initView configures and starts it.
     */
    private val ringFadeAnimation = AlphaAnimation(1f, 0f)

    companion object {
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
            R.string.duo_tips_22

        )

        // Uses the application context, so it needs no fragment instance. A null or blank message
        // such as "  " falls back to the generic network error string.
        fun showError(msg: String?) {
            val message = if (msg.isNullOrBlank()) {
                AppContextHolder.getContext()
                    .getString(R.string.common_net_work_error)
            } else {
                msg
            }
            ToastHelper.showToast(AppContextHolder.getContext(), message)
        }
    }
}
