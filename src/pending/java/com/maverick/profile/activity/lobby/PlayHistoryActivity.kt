/*
 * Shows one user's play history in a vertical RecyclerView with 9 dp transparent gaps between
 * rows. The userId extra is required, and the !! throws if it is absent. historyList is shared
 * with HistoryAdapter. Each LiveData emission from loadHistory replaces its contents.
 * PlayHistoryActivitySetListenerClosure1x1 appends further pages, clears loadingMore and ends the
 * load-more state. Pull-to-refresh is off and load-more is on, with LoadMoreListener given this
 * activity.
 */
package com.maverick.profile.activity.lobby

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.component.BaseNavActivity
import com.maverick.base.entity.HistoryBean
import com.maverick.common.profile.viewmodel.PlayHistoryViewModel
import com.maverick.lobby.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import com.maverick.profile.adapter.HistoryAdapter
import livedata.LiveDataObserver
import screen.ScreenMetrics
import loadmore.LoadMoreListener

class PlayHistoryActivity : BaseNavActivity() {
    /**
     * Set back to false by PlayHistoryActivitySetListenerClosure1x1 after a page is appended.
     */
    var loadingMore: Boolean = false
    lateinit var playHistoryViewModel: PlayHistoryViewModel
    /**
     * One instance for the lifetime of the activity, mutated in place by both the initial load and
     * appended pages so the adapter keeps seeing it.
     */
    val historyList: ArrayList<HistoryBean> = arrayListOf()
    /**
     * Assigned in onCreate before the RecyclerView receives it; callers use ?. so a missing
     * adapter only skips the notify.
     */
    var adapter: HistoryAdapter? = null
    var userId: String = ""

    companion object {
        const val defaultResult = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userId = intent.getStringExtra("userId")!!
        setToolbarTitle(getString(R.string.profile_play_history))
        playHistoryViewModel = ViewModelProvider(this).get(PlayHistoryViewModel::class.java)
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.playHistoryRecyclerView).apply {
            // Inside apply, the plain name adapter means the RecyclerView's own property, so the
            // activity's field is qualified with this@.
            this@PlayHistoryActivity.adapter = HistoryAdapter(historyList,userId)
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@PlayHistoryActivity, RecyclerView.VERTICAL, false)
            val dividerBuilder = HorizontalDividerItemDecoration.Builder(context)
            dividerBuilder.colorResId(android.R.color.transparent)
            // Transparent colour plus a size of 9 dp yields an empty gap rather than a visible
            // line.
            dividerBuilder.size(ScreenMetrics.dp(context, 9.0f))
            val dividerDecoration = dividerBuilder.build()

            addItemDecoration(dividerDecoration)
            adapter = this@PlayHistoryActivity.adapter
        }
        findViewById<SmartRefreshLayout>(R.id.playHistoryRefreshLayout).apply {
            setEnableLoadMore(true)
        }
        // Only the load-more gesture stays active on this layout.
        findViewById<SmartRefreshLayout>(R.id.playHistoryRefreshLayout).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.playHistoryRefreshLayout).apply {
            setOnLoadMoreListener(LoadMoreListener(this@PlayHistoryActivity))
        }

        // clear then addAll means an emission replaces everything, including pages appended by
        // load-more.
        LiveDataObserver.observe(this,playHistoryViewModel.loadHistory(userId)) {
            historyList.clear()
            historyList.addAll(it)
            adapter?.notifyDataSetChanged()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_play_history
    }
}
