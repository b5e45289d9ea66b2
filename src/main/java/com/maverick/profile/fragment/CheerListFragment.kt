/*
 * Shows the cheers received by the user whose id is in the fragment arguments, in a RecyclerView
 * inside a SmartRefreshLayout. When the view is first created, it loads the first page of up to 10
 * cheers with an empty cursor. From that page it rebuilds viewModel.cheerList (an optional
 * ProfileCounter header, then CheersProfileItems) and clears and refills the adapter from it.
 * Scrolling only loads more when the server reported moreData; loadMoreData then sends the last
 * item's cheersId as the cursor. CheerListFragmentLoadMoreDataClosure appends that result. An
 * UpdatePrivacySettingEvent reloads the first page so the header matches the new settings.
 */
package com.maverick.profile.fragment

import androidx.core.os.bundleOf
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.popBack
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.UserManager
import com.maverick.base.widget.BaseTitleView
import com.maverick.common.profile.UpdatePrivacySettingEvent
import com.maverick.lobby.R
import com.maverick.profile.adapter.ProfileItemAdapter
import com.maverick.profile.entity.CheersProfileItem
import com.maverick.profile.entity.ProfileCounter
import com.maverick.profile.viewmodel.CheerListViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import lifecycle.bindLifecycle

class CheerListFragment : BaseSwipeBackFragment() {

    companion object {
        const val DEFAULT_INDEX = 0
        /** The current user's cheer list, as the settings row opens it. */
        fun getInstance() = CheerListFragment().apply { arguments = bundleOf("userId" to UserManager.getUserId()) }

        val TAG: String = CheerListFragment::class.java.name
    }

    /**
     * Holds cheerList, the full set of items shown; it is public so the load-more closure can
     * append to it.
     */
    val viewModel by viewModels<CheerListViewModel>()

    /**
     * Public because the load-more closure also clears and refills it from cheerList.
     */
    val adapter = ProfileItemAdapter()

    override fun getLayoutId(): Int {
        return R.layout.fragment_cheer_list
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Sets up the title bar, the list, the first page load and the privacy-event subscription.
     */
    override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<BaseTitleView>(R.id.viewFragmentTitle).apply {
            setNavVisible(true, requireContext().getString(
                R.string.settings_cheers_received_title))
            setOnBackClick {
                popBack()
            }
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutCheerList).apply {
            // Refresh stays off because reloads come only from the privacy event, and load-more is
            // switched on later, once a page reports moreData.
            setEnableLoadMore(false)
            setEnableRefresh(false)
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerViewCheerList).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = this@CheerListFragment.adapter
        }
        // An empty cursor asks for the first page, and the callback rebuilds cheerList from
        // scratch, so a repeated response replaces the list rather than doubling it.
        observe(viewModel.loadUserCheerList(userId, "", 10)) {
            viewModel.cheerList.clear()
            val user = UserManager.getCurrentUser()
            // The counter header is only shown to the profile owner when privacy bit 2 is set
            if (user.privacySettings.and(2) != 0
                && UserManager.isSelf(userId)
            ) {
                // Added before the cheers so it always sits at position 0 and never becomes the
                // last item while any cheer is present.
                viewModel.cheerList.add(ProfileCounter())
            }
            viewModel.cheerList.addAll(
                it.cheersList.map { data ->
                    CheersProfileItem(data.user, data.cheersId, data.cheersTimestamp)
                }
            )
            adapter.clear()
            adapter.addItems(viewModel.cheerList)
            // Shown only when nothing was added: with the header present but zero cheers, the list
            // holds one item and the empty text stays hidden.
            requireView().findViewById<View>(R.id.textEmptyCheerList).setVisible(viewModel.cheerList.isEmpty())
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutCheerList)
                .setEnableLoadMore(it.moreData)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutCheerList)
            .setOnLoadMoreListener {
                loadMoreData()
            }
        // A privacy change can flip the flag tested below, so the first page is loaded again; the
        // subscription is bound to this fragment's lifecycle and handled on the main thread
        // because it touches views.
        RxBus.getInstance().toObservable(UpdatePrivacySettingEvent::class.java)
            .bindLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                observe(viewModel.loadUserCheerList(userId, "", 10)) {
                    viewModel.cheerList.clear()
                    val user = UserManager.getCurrentUser()
                    if (user.privacySettings.and(2) != 0
                        && UserManager.isSelf(userId)
                    ) {
                        viewModel.cheerList.add(ProfileCounter())
                    }
                    viewModel.cheerList.addAll(
                        it.cheersList.map { data ->
                            CheersProfileItem(data.user, data.cheersId, data.cheersTimestamp)
                        }
                    )
                    adapter.clear()
                    adapter.addItems(viewModel.cheerList)
                    requireView().findViewById<View>(R.id.textEmptyCheerList)
                        .setVisible(viewModel.cheerList.isEmpty())
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutCheerList)
                        .setEnableLoadMore(it.moreData)
                }
            }
    }

    // Requests the page that follows the last loaded cheer
    private fun loadMoreData() {
        // The adapter mirrors cheerList, so this is the last entry loaded so far.
        val lastItem = adapter.items.last()
        // If the list holds only the ProfileCounter header, the cast yields null and no request is
        // made.
        val cheersAction = (lastItem as? CheersProfileItem)
        if (cheersAction != null) {
            observe(
                viewModel.loadUserCheerList(userId, cheersAction.cheersId, 10),
                CheerListFragmentLoadMoreDataClosure(this)
            )
        }
    }

    /**
     * Read from the arguments on each access; missing arguments or a missing key both give an
     * empty string.
     */
    val userId: String
        get() {
            return arguments?.getString("userId", "") ?: ""
        }
}
