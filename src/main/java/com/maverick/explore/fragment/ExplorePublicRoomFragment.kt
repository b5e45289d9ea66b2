/*
 * Shows the explore section's public rooms in a vertical RecyclerView filled from the
 * activity-scoped ExploreViewModel through ExploreAdapter. onViewCreated gives the delegate its
 * fragment, dialog, view model and list, then attaches the adapter and scroll listener. It then
 * subscribes to refresh, reset, join and leave events from RxBus, each bound to the fragment's
 * lifecycle and delivered on the main thread. Last, it either asks the view model to load trending
 * rooms or rebuilds the list from the items the view model already holds.
 */
package com.maverick.explore.fragment

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.lobby.event.JoinRoomSuccessEvent
import app.lobby.event.LeaveRoomSuccessEvent
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.trackClick
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import com.maverick.base.widget.BaseTitleView
import com.maverick.base.widget.LobbyProgressDialog
import com.maverick.explore.delegate.ExplorePublicRoomDelegate
import event.ExploreRefreshEvent
import app.explore.event.PublicRoomResetEvent
import com.maverick.explore.extention.PublicRoomListResetHandler
import com.maverick.explore.extention.PublicRoomMessageHandler
import com.maverick.explore.extention.PublicRoomUpdateHandler
import com.maverick.explore.extention.ExploreScrollListener as PublicRoomScrollListener
import com.maverick.explore.handler.ExplorePublicRoomHandler
import com.maverick.explore.viewmodels.ExploreViewModel
import app.explore.adapter.ExploreAdapter
import com.maverick.lobby.R
import io.reactivex.android.schedulers.AndroidSchedulers
import lifecycle.bindLifecycle

class ExplorePublicRoomFragment : BaseSwipeBackFragment() {
    private lateinit var loadingDialog: LobbyProgressDialog

    /**
     * Scoped to the activity, so lastRequestTime and the items outlive this fragment's view and
     * are shared with other fragments of that activity.
     */
    val viewModel: ExploreViewModel by activityViewModels()

    private val delegate = ExplorePublicRoomDelegate()
    /**
     * The adapter is built around the delegate at construction, but the delegate's fields are
     * assigned only in onViewCreated.
     */
    internal val adapter = ExploreAdapter(delegate)


    override fun getLayoutId(): Int {
        return R.layout.fragment_explore_public_room
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<BaseTitleView>(R.id.viewExplorePublicTitle)
            .setNavVisible(
                true,
                getString(R.string.explore_secondary_page_title))
        val leftIcon = requireView().findViewById<BaseTitleView>(R.id.viewExplorePublicTitle).getLeftIcon()
        // The back icon uses a 500 ms throttle with no click tracking, so a tap whose interval is
        // 500 or less does not call navigateUp.
        leftIcon.setOnClickListener(ThrottledClickListener(false, leftIcon, 500L, false, this))
        loadingDialog = LobbyProgressDialog(context)
        // The delegate is filled before the adapter is attached below, which is when the adapter
        // can start binding items.
        delegate.fragment = this@ExplorePublicRoomFragment
        delegate.loadingDialog = loadingDialog
        delegate.exploreViewModel = viewModel
        delegate.recyclerViewExplorePublicRoom = requireView().findViewById(R.id.recyclerViewExplorePublicRoom)

        requireView().findViewById<RecyclerView>(R.id.recyclerViewExplorePublicRoom).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = this@ExplorePublicRoomFragment.adapter
        }


        requireView().findViewById<RecyclerView>(R.id.recyclerViewExplorePublicRoom)
            .addOnScrollListener(PublicRoomScrollListener())

        // observeOn delivers events on the main thread because onExploreRefresh rebuilds the
        // adapter; bindLifecycle ties the subscription to this fragment.
        RxBus.getInstance().toObservable(ExploreRefreshEvent::class.java).bindLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                this@ExplorePublicRoomFragment.onExploreRefresh(it)

            }

        RxBus.getInstance().toObservable(PublicRoomResetEvent::class.java)
            .bindLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread()).subscribe(PublicRoomListResetHandler(this))

        RxBus.getInstance().toObservable(JoinRoomSuccessEvent::class.java)
            .bindLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread()).subscribe(PublicRoomUpdateHandler(this))

        RxBus.getInstance().toObservable(LeaveRoomSuccessEvent::class.java)
            .bindLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread()).subscribe(PublicRoomMessageHandler(this))

        // Reload when the last request is more than a minute old, otherwise show the cached list
        if (System.currentTimeMillis() - viewModel.lastRequestTime > 60 * 1000) {
            // Example: a request 90000 ms ago gives 90000 > 60000, so rooms are loaded; one 30000
            // ms ago takes the else branch.
            viewModel.loadTrendingPublicRooms()
        } else {
            refreshList()
        }

        // Runs after either branch, so the list is rebuilt from the current items at once; on the
        // cached path refreshList therefore runs twice.
        onExploreRefresh(ExploreRefreshEvent("onViewCreated"))
    }

    fun onExploreRefresh(event: ExploreRefreshEvent) {
        // runCatching drops any exception from logging or rebuilding, so it never propagates to
        // the RxBus subscription.
        runCatching {
            LogUtil.debugWithTag(tagName, "-->onExploreRefresh() param = ${event.param}")
            refreshList()
        }
    }

    /**
     * Replaces the adapter's whole content rather than merging; an empty item list leaves the
     * adapter empty.
     */
    fun refreshList() {
        val displayItems = viewModel.getExploreItems()
        adapter.clear()
        adapter.addItems(displayItems)
    }


    private val uiHandler: ExplorePublicRoomHandler by lazy { ExplorePublicRoomHandler(this) }


    /**
     * Same throttle order as the other click listeners, but the accepted tap calls navigateUp on
     * the owning fragment.
     */
    private class ThrottledClickListener(
        private val trackBeforeClick: Boolean,
        private val view: View,
        private val throttleMillis: Long,
        private val trackAfterClick: Boolean,
        private val fragment: ExplorePublicRoomFragment
    ) : View.OnClickListener {
        override fun onClick(it: View) {
            ClickLogUtil.logViewClickInfo(it, it.toString(), "APP_CLICK_TAG")
            if (trackBeforeClick) {
                trackClick()
            }
            val uptimeMillis = SystemClock.uptimeMillis()
            if (ClickTimeTracker.getClickInterval(view, uptimeMillis) > throttleMillis || view is Checkable) {
                view.setLastClickTime(uptimeMillis)
                if (trackAfterClick) {
                    trackClick()
                }

                fragment.navigateUp()
            }
        }

    }
}
