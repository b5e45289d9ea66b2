/*
 * Plays a timed sequence of hints over footer items once a video starts. An AnimStartEvent sets
 * videoStart, and from then on a 10 ms main-thread timer advances a millisecond counter. On each
 * tick the elapsed seconds are compared against the start and end times in animateList, using two
 * separate cursors. An AnimStopEvent or detaching from the window disposes the timer and both
 * event subscriptions, then cancels any running view animations.
 */
package com.maverick.room.widget

import io.reactivex.disposables.Disposable

import io.reactivex.disposables.CompositeDisposable

import io.reactivex.Observable

import io.reactivex.android.schedulers.AndroidSchedulers

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.base.util.ViewUtils
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.widget.tools.ShadowFrameLayout
import com.maverick.lobby.R
import java.util.concurrent.TimeUnit
import videoevent.AnimStartEvent
import videoevent.AnimStopEvent
import roomview.RoomViewHost

class RoomFooterAnimateView : ShadowFrameLayout, RoomViewHost {

    override val dependedView: View get() = this

    private var videoStart = false
    private val animateList = ArrayList<MockAnimData>()
    private var disposable: Disposable? = null
    /**
     * Grows by 10 on each tick that passes the filter and is never reset, so the sequence plays
     * only once per view instance.
     */
    private var videoTime = 0f   // milliseconds
    /**
     * Separate cursors let one entry show before the previous one hides; the second entry ends at
     * 29 s, after the third has already started at 28 s.
     */
    private var startTimeIndex = 0
    private var endTimeIndex = 0

    /**
     * Times are seconds counted from the video start; arrowView also gets the drop animation.
     */
    data class MockAnimData(val startTime: Float, val endTime: Float, val iconView: View, val arrowView: View)

    constructor(context: Context) : this(context,null)

    constructor(context: Context, attrs: AttributeSet?) : super(context,attrs) {
        LayoutInflater.from(context).inflate(R.layout.room_footer_animate_view, this, true)

        ViewUtils.applyRadius(findViewById<ConstraintLayout>(R.id.viewFooterAnimViewsContainer), ViewUtils.dp2px(28f))

        /**
         * Entries must stay sorted by both startTime and endTime, because each cursor only checks
         * the entry it points at.
         */
        animateList.add(MockAnimData(24f, 26f,
            findViewById<LinearLayout>(R.id.viewMockVideo),
            findViewById<ImageView>(R.id.viewMockVideoArrow)))
        animateList.add(MockAnimData(27f, 29f,
            findViewById<LinearLayout>(R.id.viewMockYoutube),
            findViewById<ImageView>(R.id.viewMockYoutubeArrow)))
        animateList.add(MockAnimData(28f, 30f,
            findViewById<LinearLayout>(R.id.viewMockSoundCloud),
            findViewById<ImageView>(R.id.viewMockSoundCloudArrow)))
        animateList.add(MockAnimData(31f, 33f,
            findViewById<LinearLayout>(R.id.viewMockShareScreen),
            findViewById<ImageView>(R.id.viewMockShareScreenArrow)))

        disposable = CompositeDisposable().apply {
            add(RxBus.getInstance().toObservable(AnimStartEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe(this@RoomFooterAnimateView::onVideoStarted))
            add(RxBus.getInstance().toObservable(AnimStopEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe(this@RoomFooterAnimateView::onVideoStopped))
            // Ticks every 10 ms; the animation only advances once the video has started
            add(Observable.interval(10L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).filter(this@RoomFooterAnimateView::shouldStartAnimate).subscribe(this@RoomFooterAnimateView::onTimerTick))
        }
    }

    private fun onVideoStarted(event: AnimStartEvent) {
        videoStart = true
    }

    /**
     * The tick count is ignored; ticks are dropped until videoStart is true.
     */
    private fun shouldStartAnimate(i: Long): Boolean {
        return videoStart
    }



    private fun onVideoStopped(event: AnimStopEvent) {
        destroy()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        destroy()
    }

    private fun onTimerTick(i: Long) {
        startAnimate()
    }

    private fun startAnimate() {
        videoTime += 10f
        val seconds = videoTime / 1000f

        if (animateList.size<=0) {
            return
        }
        val startFloat = animateList.get(startTimeIndex).startTime
        // Exact float equality works for these times: after 2400 ticks videoTime is 24000f, and
        // 24000f / 1000f is exactly 24f, so the first entry matches.
        if (startFloat == seconds) {
            showAnimate(animateList.get(startTimeIndex).arrowView)
            showAnimate(animateList.get(startTimeIndex).iconView)
            arrowDownAnimate(animateList.get(startTimeIndex).arrowView)

            // The cursor stops at the last index instead of running past the list; seconds only
            // grows, so the last entry cannot match a second time.
            if (startTimeIndex < animateList.size-1) {
                startTimeIndex++
            }
        }

        val endFloat = animateList.get(endTimeIndex).endTime
        // Independent of the start check, so a single tick can both show one entry and hide
        // another.
        if (endFloat == seconds) {
            hideAnimate(animateList.get(endTimeIndex).arrowView)
            hideAnimate(animateList.get(endTimeIndex).iconView)

            if (endTimeIndex < animateList.size-1) {
                endTimeIndex++
            }
        }
    }

    /**
     * Disposing also stops the timer, which freezes videoTime where it is.
     */
    private fun destroy() {
        disposable?.dispose()
        for (animData in animateList) {
            animData.iconView.animate().cancel()
            animData.arrowView.animate().cancel()
        }
    }

    private fun showAnimate(view: View) {
        view.animate().alpha(1f).setDuration(300).start()
    }

    private fun arrowDownAnimate(view: View) {
        // Brings the arrow to zero translation, speeding up as it goes.
        view.animate().translationY(0f).setDuration(300).setInterpolator(AccelerateInterpolator()).start()
    }

    private fun hideAnimate(view: View) {
        view.animate().alpha(0f).setDuration(300).start()
    }
}
