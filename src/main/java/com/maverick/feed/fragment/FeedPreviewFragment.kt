/*
 * Shows the feeds passed in the arguments as a horizontal preview list, with playback run by a
 * FeedPreviewPlayController built on the view root. On first view creation it sets the volume,
 * registers the controller as a lifecycle observer, wires the adapter's retry, click and progress
 * callbacks, attaches the list and its scroll listener, and subscribes to room and report events
 * for the fragment's lifecycle. Closing slides the list down by a distance tied to the
 * background's opacity.
 */
package com.maverick.feed.fragment

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.entity.feed.Feed
import com.maverick.base.event.JoinRoomEvent
import com.maverick.base.event.KeyboardShowOrHideEvent
import com.maverick.base.event.LaunchRoomEvent
import com.maverick.base.event.ReportResultEvent
import com.maverick.base.kotlin_ext.bindToLifecycle
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.common.chat.delegate.ChatMsgHandleDelegate
import com.maverick.common.picture.widget.ScrollLinearLayoutManager
import com.maverick.common.utils.report.fragment.ReportWhereDialogFragment
import com.maverick.feed.adapter.FeedPreviewAdapter
import com.maverick.feed.manager.FeedPreviewPlayController
import com.maverick.lobby.R
import io.reactivex.android.schedulers.AndroidSchedulers

class FeedPreviewFragment : BaseSwipeBackFragment() {
    companion object {
        val TAG: String = javaClass.canonicalName
    }

    init {
        ChatMsgHandleDelegate()
    }

    /**
     * Null when there are no arguments or no list under this key; the list is then left empty.
     */
    private val previewList: ArrayList<Feed>? by lazy {
        arguments?.getParcelableArrayList<Feed>("arg_preview_list")
    }
    /**
     * Bundle.getInt gives 0 for a missing key, but if arguments is null the cast of null to Int
     * throws on first read.
     */
    private val clickIndex: Int by lazy {
        (arguments?.getInt("arg_preview_click_index") as Int)
    }
    /**
     * Same rule as clickIndex: 0f for a missing key, a throw when arguments is null.
     */
    private val videoVolume: Float by lazy {
        (arguments?.getFloat("arg_preview_volume") as Float)
    }



    var adapter = FeedPreviewAdapter()
    /**
     * Lazy, so it must first be read after the view exists; an earlier read throws because there
     * is no view yet.
     */
    val playController: FeedPreviewPlayController by lazy {
        FeedPreviewPlayController(requireView().findViewById(R.id.viewRoot))
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_feed_preview
    }

    override val isGestureEnabled = false

    override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {
        requireActivity().window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)


        // This is the first read of playController, so its lazy initializer runs here, after the
        // view exists.
        playController.videoDelegate.relationAssist.setVolume(videoVolume, videoVolume)
        // As a lifecycle observer the controller receives this fragment's lifecycle events from
        // here on.
        listOf(playController).forEach { observer ->
            lifecycle.addObserver(observer)
        }


        adapter.onRetry = {
            animateClose()
        }
        // Playback is paused before the report dialog opens; the ReportResultEvent subscription
        // below is where this fragment reacts to the report's outcome.
        adapter.onFeedClick = {
            playController.pausePlayback()
            val dialog=ReportWhereDialogFragment.newInstance(it.userId, true, "profile", true)
            dialog.show(parentFragmentManager, ReportWhereDialogFragment.TAG)

        }
        // runOnUiThread makes the background alpha update run on the main thread whatever thread
        // reports the progress value.
        adapter.onProgressChanged = {
            LogUtil.debug("viewPreviewBg===>$it")
            requireActivity().runOnUiThread(FeedPreviewAlphaRunnable(this,it))
        }

        playController.feedCardAdapter = adapter

        // The list scrolls horizontally and is not reversed, so the first feed sits at the left.
        val layoutManager = ScrollLinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        layoutManager.canScroll = false

        with(view.findViewById<RecyclerView>(R.id.viewFeedPreviewList)) {
            // Inside the with block adapter means the RecyclerView's property, so the fragment's
            // adapter needs the qualified this.
            adapter = this@FeedPreviewFragment.adapter
            // this.layoutManager is the RecyclerView property; the right-hand side is the local
            // manager built above.
            this.layoutManager = layoutManager
            // post defers the runnable until the RecyclerView has been attached and laid out.
            post(FeedPreviewPauseRunnable(this@FeedPreviewFragment))
        }
        // Items are added only after the adapter is attached, so the list shows them on the next
        // layout.
        previewList?.let {
            adapter.addItems(it)
        }
        // Creating the listener also starts its debounced Observable, which lives until this
        // fragment is destroyed.
        view.findViewById<RecyclerView>(R.id.viewFeedPreviewList)
                .addOnScrollListener(FeedPreviewScrollListener(this))

        // bindToLifecycle ties each RxBus subscription to this fragment, and observeOn delivers
        // every event on the main thread.
        bindToLifecycle(RxBus.getInstance().toObservable(LaunchRoomEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FeedPreviewLaunchRoomConsumer(this)),this)

        bindToLifecycle(RxBus.getInstance().toObservable(JoinRoomEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FeedPreviewJoinRoomConsumer(this)),this)



        bindToLifecycle(RxBus.getInstance().toObservable(ReportResultEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(FeedPreviewResumeConsumer(this)),this)


    }

    // Slides the preview list down by the screen height scaled with the background's opacity.
    fun animateClose(onEnd: (() -> Unit)? = null) {
        // Example: with background alpha 0.5 and a 2000 px tall screen, the list slides down by
        // 1000 px; at alpha 0 it does not move.
        val screenHeight = AppContext.getContext().resources.displayMetrics.heightPixels.toFloat()
        // The !! throws NullPointerException when animateClose is called after the view is gone.
        val translationY = view?.findViewById<View>(R.id.viewPreviewBg)!!.alpha * screenHeight
        // The start action runs as the animation begins and the finish runnable runs once it ends.
        view?.findViewById<RecyclerView>(R.id.viewFeedPreviewList)!!.animate()
            .translationY(translationY)
            .withStartAction(FeedPreviewHideBgRunnable(this))
            .withEndAction(FeedPreviewFinishRunnable(this))
            .start()
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Sent on each view creation, so listeners learn the preview is showing.
        RxBus.getInstance().post(KeyboardShowOrHideEvent(KeyboardShowOrHideEvent.DM_ROLLCALL_PREVIEW_SHOW))

        // Reading clickIndex here forces its lazy value, so a fragment created without arguments
        // throws at this point.
        LogUtil.debug("FeedPreviewFragment====>previewListSize=${previewList?.size}----clickIndex=$clickIndex")


    }
}
