/*
 * Hooks the preview list's scrolling to playback: once a scroll comes to rest, the play controller
 * picks the view to preview. It also builds a debounced Observable whose emitter
 * ScrollEmitterSource stores in emitter when the subscription starts; its values are ignored and
 * its errors printed.
 */
package com.maverick.feed.fragment

import android.annotation.SuppressLint
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.kotlin_ext.runOnMainThread
import com.trello.rxlifecycle3.android.FragmentEvent
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class FeedPreviewScrollListener(private val fragment: FeedPreviewFragment) : RecyclerView.OnScrollListener(){

    var emitter: ObservableEmitter<Long>? = null

    init {
        // Created in init, so it exists from construction; bindUntilEvent ends it at fragment
        // DESTROY, and the 500 ms debounce passes only a value followed by 500 ms without another.
        Observable.create(ScrollEmitterSource(this))
            .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY))
            .debounce(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
            },{
                           it.printStackTrace()
                       })


    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Only the idle state acts; dragging and settling do nothing, so the target is located
        // once per completed scroll.
        if (newState == RecyclerView.SCROLL_STATE_IDLE){
            // The locate call is run through runOnMainThread.
            runOnMainThread {
                fragment.playController.locateTargetViewToPreview()
            }
        }
    }
}
