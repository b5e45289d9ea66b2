/*
 * Shows a user's play history as a list that grows page by page through load-more, with
 * pull-to-refresh turned off. The first page comes from PlayHistoryViewModel when the view is
 * first created. Each later page is requested with the timestamp of the last real entry. Both
 * paths rebuild the shared items list so that one footer entry ends it. The isLoadingMore flag,
 * cleared by the page callback, keeps a second load-more request from starting while one is
 * running.
 */
package com.maverick.profile.fragment

import com.maverick.base.util.UserManager
import androidx.core.os.bundleOf
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.entity.HistoryBean
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.popBack
import com.maverick.base.util.DensityUtil
import com.maverick.base.widget.BaseTitleView
import com.maverick.base.widget.CatchExceptionLinearLayoutManager
import com.maverick.common.profile.viewmodel.PlayHistoryViewModel
import com.maverick.lobby.R
import com.maverick.profile.adapter.HistoryAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

class PlayHistoryFragment : BaseSwipeBackFragment() {

    /**
     * Backs the adapter directly, so any change must be followed by a notify call on adapter, as
     * both load paths do.
     */
    val items = arrayListOf<HistoryBean>()
    // Footer entry kept at the end of the list after every load
    val footerItem = HistoryBean(type = 1)
    var adapter: HistoryAdapter? = null

    /**
     * Set when a load-more request starts and cleared only by
     * PlayHistoryFragmentSetListenerClosure1x1 once the page arrives; while it is set, further
     * load-more gestures just end the indicator.
     */
    var isLoadingMore = false

    override fun getLayoutId(): Int = R.layout.fragment_play_history

    companion object {
        const val INITIAL_VALUE: Int = 0
        /** The current user's play history, as the settings row opens it. */
        fun getInstance() = PlayHistoryFragment().apply { arguments = bundleOf("userId" to UserManager.getUserId()) }

        val TAG: String = PlayHistoryFragment::class.java.name
    }

    lateinit var playHistoryViewModel: PlayHistoryViewModel

    override fun onFirstViewCreated2(view: View, bundle: Bundle?) {

        getView()!!.findViewById<BaseTitleView>(R.id.viewFragmentTitle).apply {
            setNavVisible(true, getString(R.string.profile_play_history))
            getView()!!.findViewById<BaseTitleView>(R.id.viewFragmentTitle).setOnBackClick { this@PlayHistoryFragment.popBack() }
        }

        // Scoped to this fragment, so the view model lives as long as the fragment does.
        playHistoryViewModel = ViewModelProvider(this).get(PlayHistoryViewModel::class.java)


        getView()!!.findViewById<RecyclerView>(R.id.playHistoryRecyclerView).apply {
            this@PlayHistoryFragment.adapter = HistoryAdapter(items, getUserId())
            setHasFixedSize(true)
            layoutManager = CatchExceptionLinearLayoutManager(context, RecyclerView.VERTICAL, false)
            val builder = HorizontalDividerItemDecoration.Builder(context).apply {
                colorResId(android.R.color.transparent)
                // A transparent 9 dp divider that serves only as spacing between rows.
                size(DensityUtil.dp2px(context, 9f))
            }
            addItemDecoration(builder.build())
            this.adapter = this@PlayHistoryFragment.adapter
        }

        getView()!!.findViewById<SmartRefreshLayout>(R.id.playHistoryRefreshLayout).apply {
            setEnableLoadMore(true)
            setEnableRefresh(false)
            getView()!!.findViewById<SmartRefreshLayout>(R.id.playHistoryRefreshLayout)
                .setOnLoadMoreListener {
                    if (!this@PlayHistoryFragment.isLoadingMore) {
                        isLoadingMore = true
                        // The cursor is the timestamp at index count - 2, the last entry before
                        // the footer. With [a, b, c, footer] the size is 4, so c's timestamp is
                        // sent. With an empty list the index is -2, getOrNull gives null, and no
                        // timestamp is passed.
                        observe(
                            playHistoryViewModel.getHistoryList(
                                getUserId(),
                                this@PlayHistoryFragment.items.getOrNull(this@PlayHistoryFragment.items.count() - 2)?.timestamp
                            ),
                            PlayHistoryFragmentSetListenerClosure1x1(this@PlayHistoryFragment)
                        )
                    } else {
                        // A load is already running, so this gesture only stops the load-more
                        // indicator.
                        finishLoadMore()
                    }
                }
        }

        // The first page replaces the list outright rather than appending, then adds the footer.
        observe(playHistoryViewModel.getHistoryList(getUserId())) {
            items.clear()
            items.addAll(it)
            items.add(footerItem)
            adapter?.notifyDataSetChanged()
        }
    }


    /**
     * Returns an empty string when there are no arguments or no userId in them.
     */
    fun getUserId(): String {
        return arguments?.getString("userId") ?: ""
    }

}
