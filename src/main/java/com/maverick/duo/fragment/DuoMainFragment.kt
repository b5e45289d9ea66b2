/*
 * Drives the duo screen, which shows how many matching chances are left and, once they run out, a
 * ticking HH:MM:SS countdown to the state's endTime on the start button. Every state goes through
 * applyDuoState into viewModel.duoState, and one observer renders whatever value lands there. The
 * Handler supplies delayed messages: 10001 re-applies the current state each second while the
 * countdown runs, and 10002 reloads credits, falling back to DuoStateProvider on failure. onResume
 * shows the provider's state first and then schedules the reload.
 */
package com.maverick.duo.fragment

import com.maverick.base.util.ViewUtils
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.maverick.base.thirdparty.RxBus
import com.maverick.lobby.R
import com.trello.rxlifecycle3.android.FragmentEvent
import com.maverick.base.util.CustomTextStyle
import com.maverick.base.util.CustomTextStyleSpan
import com.maverick.base.util.FontUtil
import com.maverick.duo.DuoState
import com.maverick.duo.DuoStateProvider
import kotlinx.android.synthetic.main.fragment_duo_main.*
import lifecycle.bindLifecycle
import com.maverick.duo.DuoStateEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import com.maverick.base.component.ApiResult
import base.BaseCachedViewFragment
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.observeResult
import com.maverick.duo.viewmodel.DuoMainViewModel

class DuoMainFragment : BaseCachedViewFragment() {

    companion object {
        const val DEFAULT_ARG = 0
    }

    override fun getLayoutId() = R.layout.fragment_duo_main

    lateinit var viewModel: DuoMainViewModel


    // 10001: countdown tick, 10002: reload the duo credits
    private val messageHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                10001 -> {
                    // Re-applying the unchanged state makes the observer recompute the remaining
                    // time from the clock, and applyDuoState queues the next tick.
                    viewModel.duoState.value?.run {
                        applyDuoState(this)
                    }
                }
                10002 -> {
                    // Only Success and Failure are handled, and any other result leaves the screen
                    // as it is.
                    this@DuoMainFragment.observeResult(viewModel.getDuoCredits()) {
                        if (it is ApiResult.Success) {
                            applyDuoState(it.data)
                        } else if (it is ApiResult.Failure) {
                            applyDuoState(DuoStateProvider.get())
                        }
                    }
                }
            }
        }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        viewModel = ViewModelProvider(this).get(DuoMainViewModel::class.java)
        // The observer reads duoState.value rather than its argument. Now is in seconds, so
        // endTime is compared as a seconds timestamp.
        observe(viewModel.duoState) {
            viewModel.duoState.value?.run {
                val now = System.currentTimeMillis() / 1000
                val timeLeft = (endTime - now).toInt()
                // The countdown shows only when no chances remain and endTime is still ahead.
                // Otherwise the button is clickable again with its normal label and background.
                if (this.chancesLeft <= 0 && timeLeft > 0) {
                    viewStartMatching.isClickable = false
                    // With timeLeft = 3725, hours is 1 and becomes "01", minutes is (3725 - 3600)
                    // / 60 = 2 and becomes "02", and seconds is 3725 - 3600 - 120 = 5 and becomes
                    // "05".
                    var hours = (timeLeft / 3600).toString()
                    if (hours.toInt() < 10) {
                        hours = "0$hours"
                    }
                    var minutes = ((timeLeft - hours.toInt() * 3600) / 60).toString()
                    if (minutes.toInt() < 10) {
                        minutes = "0$minutes"
                    }
                    var seconds = (timeLeft - hours.toInt() * 3600 - minutes.toInt() * 60).toString()
                    if (seconds.toInt() < 10) {
                        seconds = "0$seconds"
                    }
                    viewStartMatching.text = context.getString(R.string.time_count_down, hours, minutes, seconds)
                    viewStartMatching.setBackgroundResource(R.drawable.bg_matching_countdown)
                    showChancesLeft("0")
                } else {
                    viewStartMatching.isClickable = true
                    viewStartMatching.setText(R.string.duo_button)
                    viewStartMatching.setBackgroundResource(R.drawable.bg_matching_start)
                    showChancesLeft(chancesLeft.toString())
                }
            }
        }
        // DuoStateEvent posts reach DuoEventConsumer on the main thread until the fragment is
        // destroyed.
        RxBus.getInstance().toObservable(DuoStateEvent::class.java)
            .bindLifecycle(this)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DuoEventConsumer(this))
        viewQaEditEntry.setOnClickListener(QaEditEntryClickListener(false, viewQaEditEntry, 500L, false, this))
        viewStartMatching.setOnClickListener(StartMatchingClickListener(false, viewStartMatching, 500L, false, this))
        viewBackBtn.setOnClickListener(BackClickListener(false, viewBackBtn, 500L, false, this))

    }

    fun applyDuoState(state: DuoState) {
        val duoState = viewModel.duoState
        // setValue on the main thread notifies active observers at once, but other threads must
        // use postValue, which delivers later.
        if (ViewUtils.isMainThread()) {
            duoState.value = state
        } else {
            duoState.postValue(state)
        }
        if (state.chancesLeft > 0) {
            cancelCountdown()
        } else {
            val now = System.currentTimeMillis() / 1000
            val timeLeft = (state.endTime - now).toInt()
            // Removing before sending keeps at most one tick pending, so repeated calls don't
            // speed the countdown up.
            if (timeLeft > 0) {
                messageHandler.removeMessages(10001)
                messageHandler.sendEmptyMessageDelayed(10001, 1000)
            } else {
                cancelCountdown()
            }
        }
    }

    fun showChancesLeft(changesLeft: String) {
        val font = FontUtil.getTypeface(R.font.sf_compact_rounded_bold)
        val text = context.getString(R.string.duo_tips_2, changesLeft)
        // Styles the first occurrence of the count in the formatted tip. The three spans share one
        // range and make it white, rounded bold and 1.5x size.
        val startIndex = text.indexOf(changesLeft)
        val spannableString = SpannableString(text).apply {
            setSpan(
                ForegroundColorSpan(Color.WHITE),
                startIndex,
                startIndex + changesLeft.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            setSpan(
                CustomTextStyleSpan(CustomTextStyle(font)),
                startIndex,
                startIndex + changesLeft.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setSpan(
                RelativeSizeSpan(1.5f),
                startIndex,
                startIndex + changesLeft.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        viewChancesLeft.text = spannableString
    }

    fun cancelCountdown() {
        messageHandler.removeMessages(10001)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending tick so no countdown message runs after destruction.
        cancelCountdown()
    }

    override fun onResume() {
        super.onResume()
        // Shows the locally held state at once, then reloads credits 100 ms later. Removing a
        // pending 10002 first keeps reloads from stacking.
        applyDuoState(DuoStateProvider.get())
        messageHandler.removeMessages(10002)
        messageHandler.sendEmptyMessageDelayed(10002, 100L)
    }
}
