/*
 * Shows a horizontal, page-snapping list of media passed in the intent, starting at the given
 * position, and closes on an item tap or a drag gesture. A VideoPlayEvent subscriber starts or
 * stops a self-repeating handler message that writes the visible video's remaining time every 30
 * ms. Lifecycle callbacks play or pause the fully visible item, and finish releases the cached
 * players.
 */
package com.maverick.profile.activity

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import com.dragclosehelper.library.DragCloseHelper
import com.maverick.base.component.BaseActivity
import com.maverick.base.database.entity.InstagramMediaInfo
import com.maverick.base.thirdparty.RxBus
import com.maverick.lobby.R
import com.maverick.profile.adapter.VideoPlayerAdapter
import com.maverick.profile.adapter.viewholder.PhotoDetailViewHolder
import com.maverick.profile.listener.RecyclerItemClickListener
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_photo_detail.*
import video.event.VideoPlayEvent
import statusbar.StatusBarHelper
import timeformat.sdfMMss

class PhotoDetailActivity : BaseActivity(), RecyclerItemClickListener<InstagramMediaInfo> {

    lateinit var dragCloseHelper: DragCloseHelper

    /**
     * Filled once in onCreate from the intent's medias list and handed to the adapter when the
     * adapter is constructed.
     */
    val medias = arrayListOf<InstagramMediaInfo>()

    var adapter = VideoPlayerAdapter(medias, this)

    val handler = PhotoDetailHandler()

    companion object {
        const val defaultPosition = 0
    }

    inner class PhotoDetailHandler : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                // Refreshes the remaining play time of the visible video every 30 ms
                1 -> {
                    // This is null when no page is fully visible, for example mid-swipe, and the
                    // tick then only reschedules itself.
                    val curHolder = findCurrentViewHolder()
                    if (curHolder != null) {
                        val player = curHolder.player
                        player?.run {
                            if (isPlaying) {
                                val playTimeTv = curHolder.itemView.findViewById<TextView>(R.id.playTimeTv)
                                // With duration 65000 and currentPosition 5000, the label gets the
                                // 60000 ms remainder formatted by sdfMMss.
                                val remainTime = duration - currentPosition
                                val timeStr = sdfMMss.format(remainTime)
                                playTimeTv.text = timeStr
                            }
                        }
                    }
                    // Rescheduled on every tick, whether or not the video is playing, so the loop
                    // runs until removeMessages or onDestroy stops it.
                    sendEmptyMessageDelayed(1, 30L)
                }
            }
        }
    }

    fun findCurrentViewHolder(): PhotoDetailViewHolder? {
        val layoutManager = photoDetailRecyclerView.layoutManager as LinearLayoutManager
        // This returns -1 when no item is completely visible. findViewHolderForAdapterPosition
        // then yields null, which the nullable cast passes through.
        val position = layoutManager.findFirstCompletelyVisibleItemPosition()
        val viewHolder = photoDetailRecyclerView.findViewHolderForAdapterPosition(position)
        return viewHolder as PhotoDetailViewHolder?
    }

    public override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The drag helper sees each event first, and when it consumes one, the views below never
        // receive it.
        return dragCloseHelper.handleEvent(ev) || super.dispatchTouchEvent(ev)
    }

    override fun finish() {
        super.finish()
        // Every cached holder that is a video is paused, its player is released and set to null,
        // and then the cache is emptied.
        val cacheMap = adapter.holderCache
        for (entry in cacheMap) {
            val viewHolder = entry.value
            if (viewHolder.isVideo()) {
                viewHolder.pauseVideo()
                viewHolder.player?.release()
                viewHolder.player = null
            }
        }
        cacheMap.clear()
    }

    override fun onChildViewClick(view: View, position: Int) {
        // Tapping any item acts like the back button.
        onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_detail)

        StatusBarHelper.setImmersive(this)

        dragCloseHelper = DragCloseHelper(this)

        photoDetailRecyclerView.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(photoDetailRecyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        photoDetailRecyclerView.layoutManager = layoutManager
        photoDetailRecyclerView.adapter = adapter
        // Snaps scrolling to whole pages so that one item is fully visible at rest, which
        // findCurrentViewHolder relies on.
        PagerSnapHelper().attachToRecyclerView(photoDetailRecyclerView)

        photoDetailRecyclerView.addOnScrollListener(ScrollStateListener(this))

        // Falls back to 0 when the extra is missing. When the medias extra is missing, no scroll
        // happens and the list stays empty.
        val position = intent.getIntExtra("position", defaultPosition)
        val list = intent.getParcelableArrayListExtra<InstagramMediaInfo>("medias")
        if (list != null) {
            medias.addAll(list)
            adapter.notifyDataSetChanged()
            photoDetailRecyclerView.scrollToPosition(position)
        }

        RxBus.getInstance().toObservable(VideoPlayEvent::class.java)
            .compose(this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PhotoDetailEventListener(this))

        dragCloseHelper.setDragCloseViews(photoDetailRoot, photoDetailRecyclerView)
    }

    override fun onResume() {
        super.onResume()
        findCurrentViewHolder()?.playVideo(false)
    }

    override fun onPause() {
        super.onPause()
        findCurrentViewHolder()?.pauseVideo()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null removes every pending message, which ends the 30 ms refresh loop.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onRecyclerItemClick(position: Int, item: InstagramMediaInfo, view: View) {
    }
}
